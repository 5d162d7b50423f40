/*
 * Checks the cart store ShopCartHelper and the PriceHelper list used by the vegetables screen. It
 * uses plain beans built by two helpers, with no screen involved.
 */
package com.albevik.o2o.ui.shop;

import com.albevik.o2o.bean.GoodsBean;
import com.albevik.o2o.bean.box.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The cart over the store, and the price list of the vegetables screen. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {

    @Test
    public void cartMergesByAuthClampsAtZeroAndCountsOnlyPositiveRows() {
        ShopCartHelper cart = ShopCartHelper.getInstance();
        cart.removeAll();
        // A second add with the same auth returns the same row id and sums the counts, 2 + 3 = 5;
        // a different spec makes a new row.
        long a = cart.addGoods(goods(0, 12, 3, 2, 5f));
        assertEquals(a, cart.addGoods(goods(0, 12, 3, 3, 5f)));
        long b = cart.addGoods(goods(0, 12, 4, 1, 2.5f));
        assertNotEquals(a, b);
        // toString gives goodsId:num:specId for each id passed, in that order.
        assertEquals("12:5:3,12:1:4", cart.toString(new long[]{a, b}));

        // Reducing 5 by 7 leaves 0, not -2, and the unknown id 999 returns -1. The zero row stays
        // stored but adds nothing, so the total is 1 × 2.5.
        assertEquals(a, cart.reduceGoods(goods(a, 12, 3, 7, 0)));
        assertEquals(-1, cart.reduceGoods(goods(999, 12, 3, 1, 0)));
        assertEquals("12:0:3,12:1:4", cart.toString(new long[]{a, b}));
        assertEquals(2.5f, cart.getTotal(new long[]{a, b}), 0);
        assertEquals(2, cart.getAll().size());
    }

    @Test
    public void priceListAddsOneAtATimeAndDropsEmptyEntries() {
        PriceHelper prices = new PriceHelper();
        // A new id enters with the bean's num, and a listed id only rises by one. Id 3 ends at 2 +
        // 1 = 3, giving 3 × 1.5 + 1 × 4 = 8.5.
        prices.add(bean(3, 2, 1.5));
        prices.add(bean(7, 1, 4));
        prices.add(bean(3, 5, 1.5));
        assertEquals("3:3,7:1", prices.toString());
        assertEquals(8.5, prices.getTotal(), 1e-9);

        // Each remove takes one off: id 7 falls to 0 and is dropped, unknown 42 changes nothing,
        // and id 3 goes from 3 to 2, so the total is 2 × 1.5.
        prices.remove(7);
        prices.remove(42);
        prices.remove(3);
        assertEquals("3:2", prices.toString());
        assertEquals(3.0, prices.getTotal(), 1e-9);
    }

    private static Goods goods(long id, int goodsId, int specId, int num, float price) {
        Goods g = new Goods();
        g.setId(id);
        g.setGoodsId(goodsId);
        g.setSpecificationsId(specId);
        // goodsId_specId, the key the cart merges rows on.
        g.setAuth(goodsId + "_" + specId);
        g.setNum(num);
        g.setPrice(price);
        return g;
    }

    private static GoodsBean bean(int id, int num, double price) {
        GoodsBean g = new GoodsBean();
        g.setId(id);
        g.setNum(num);
        g.setPrice(price);
        return g;
    }
}
