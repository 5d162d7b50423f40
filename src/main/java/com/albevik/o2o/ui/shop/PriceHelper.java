/*
 * Keeps an in-memory cart of GoodsBean entries keyed by id. add raises a quantity, remove lowers
 * it and drops the entry at zero, and getTotal sums quantity times price. The three mutators share
 * the object's lock, but getList hands out the live list itself.
 */
package com.albevik.o2o.ui.shop;

import android.util.Log;

import com.albevik.o2o.bean.GoodsBean;

import java.util.ArrayList;
import java.util.List;

public class PriceHelper {
    volatile List<GoodsBean> goods = new ArrayList<>();

    public List<GoodsBean> getList() {
        return goods;
    }

    /**
     * A repeat id adds 1 to the stored entry whatever newGood's own num is; the first instance of
     * an id is stored with its own num.
     */
    public synchronized void add(GoodsBean newGood) {
        boolean isHave = false;
        for (GoodsBean good : goods) {
            if (good.getId() == newGood.getId()) {
                isHave = true;
                good.setNum(good.getNum() + 1);
                break;
            }
        }
        if (!isHave) {
            goods.add(newGood);
        }
    }

    /**
     * i ends at the matching index, or at size when the id is absent, which leaves the list
     * unchanged; for example, num 1 drops to 0 and the entry is removed.
     */
    public synchronized void remove(int good_id) {
        int i=0;
        for (GoodsBean good : goods) {
            if (good.getId() == good_id) {
                if (good.getNum() != 0) {
                    good.setNum(good.getNum() - 1);
                }
                break;
            }
            i++;
        }

        if(i < goods.size() && goods.get(i).getNum()<=0){
            goods.remove(goods.get(i));
        }
    }

    public synchronized double getTotal() {
        double total = 0;
        for (GoodsBean good : goods) {
            double money = good.getNum() * good.getPrice();
            total += money;
        }
        return total;
    }


    /**
     * Produces "id:num" pairs joined by commas, trimming the trailing comma, and logs the result
     * on every call.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        for (GoodsBean good : goods) {
            sb.append(good.getId()).append(":").append(good.getNum()).append(",");
        }
        if (sb.length() > 0)
            sb.deleteCharAt(sb.length() - 1);
        Log.e("PriceHelper", sb.toString());
        return sb.toString();
    }

}
