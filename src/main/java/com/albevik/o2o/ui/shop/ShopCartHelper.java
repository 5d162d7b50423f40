/*
 * Stores cart entries as Goods objects in an ObjectBox box reached through the default BoxStore,
 * behind a lazily created singleton. Adding matches entries by auth and merges quantities;
 * reducing and the lookups use box ids. Reduced quantities stop at zero, and such rows stay stored
 * until removed. Every method fetches the box anew, so a default BoxStore must exist before any
 * call.
 */
package com.albevik.o2o.ui.shop;

import android.util.Log;

import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.bean.box.Goods_;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.ArrayList;
import java.util.List;

public class ShopCartHelper {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile ShopCartHelper instance;

    private ShopCartHelper() {
    }

    public static ShopCartHelper getInstance() {
        if (instance == null) {
            synchronized (ShopCartHelper.class) {
                if (instance == null) {
                    instance = new ShopCartHelper();
                }
            }
        }
        return instance;
    }
    private static final String TAG = "Box";

    /**
     * Returns the box id written; a goodsId or num of zero or less throws before the box is read.
     */
    public long addGoods(Goods goods) {
        if (goods.getGoodsId() <= 0 || goods.getNum() <= 0) {
            throw new RuntimeException();
        }
        List<Goods> list = getBox().find(Goods_.auth, goods.getAuth());
        long id;
        if (list.size() == 0) {
            id = getBox().put(goods);
            Log.i(TAG, "添加数据,新数据直接添加,insertId:" + id);
        } else if (list.size() > 1) {
            getBox().remove(list);
            Log.e(TAG, "出现脏数据,remove list,size:" + list.size());
            id = getBox().put(goods);
            Log.i(TAG, "添加数据,put,insertId :" + id);
        } else {
            // A single match keeps the stored row and adds to it, so stored 2 plus incoming 3
            // saves 5 under the existing id.
            int currNum = list.get(0).getNum() + goods.getNum();
            Log.i(TAG, "计算数量,num,database :" + list.get(0).getNum() + "，new goods num : " + goods.getNum() + "，currNum：" + currNum);
            list.get(0).setNum(currNum);
            id = getBox().put(list.get(0));
            Log.i(TAG, "保存数据成功,updateId：" + id);
        }
        return id;
    }

    /**
     * Looks up by box id, so goods must have been stored before; returns -1 when no row has that
     * id.
     */
    public long reduceGoods(Goods goods) {
        if (goods.getGoodsId() <= 0 || goods.getNum() <= 0 || goods.getId() == 0) {
            throw new RuntimeException();
        }
        long id = 0;

        Goods stored=getBox().get(goods.getId());
        if (stored == null) {
            id= -1;
        }else {
            int currNum = stored.getNum();
            // Stored 3 reduced by 1 leaves 2; reduced by 5 clamps to 0 rather than going negative.
            stored.setNum(goods.getNum() >= currNum ? 0 : (currNum - goods.getNum()));
            id=getBox().put(stored);
            Log.i(TAG, "保存数据成功,updateId：" + id);
        }
        return id;
    }

    /**
     * Rows with zero or negative quantity add nothing; the sum is accumulated as a float.
     */
    public float getTotal(long[] ids){
        List<Goods> list=getBox().get(ids);
        float total=0.0f;
        for(Goods gd:list){
            if(gd.getNum()>0)
                total+=gd.getNum()*gd.getPrice();
        }
        return total;
    }

    /**
     * Emits goodsId:num:specificationsId per row, comma-joined, with the trailing comma removed
     * when any rows were found.
     */
    public String toString(long[] ids) {
        StringBuffer sb = new StringBuffer();
        List<Goods> list = getBox().get(ids);

        for (Goods gd : list) {
            sb.append(gd.getGoodsId()).append(":").append(gd.getNum()).append(":")
                    .append(gd.getSpecificationsId()).append(",");
        }
        if (list.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public List<String> getAuths() {
        List<Goods> list = getBox().getAll();
        List<String> auths=new ArrayList<>();
        for (Goods goods : list) {
            auths.add(goods.getAuth());
        }
        return auths;
    }



    /**
     * Compares every stored row against every auth, so a repeated auth in the argument adds that
     * row's id twice.
     */
    public void removeByAuth(List<String> auths) {
        List<Goods> list = getBox().getAll();
        ArrayList<Long> ids=new ArrayList<>();
        for (Goods goods : list) {
            for (String auth : auths) {
                if (goods.getAuth().equals(auth)) {
                    ids.add(goods.getId());
                }
            }
        }
        getBox().removeByKeys(ids);
    }

    public List<Goods> getCheckedList(long[] ids) {
        return getBox().get(ids);
    }

    public void removeGoods(ArrayList<Goods> ids){
        getBox().remove(ids);
    }

    public void removeAll() {
        getBox().removeAll();
    }

    public List<Goods> getAll(){
        return getBox().getAll();
    }

    /**
     * Total item count across all rows, counting quantities rather than rows.
     */
    public int getAllNum(){
        int size=0;
        List<Goods> list = getBox().getAll();
        for(Goods g:list){
            size+=g.getNum();
        }
        return size;
    }

    public void printAll() {
        List<Goods> list = getBox().getAll();
        for (Goods goods : list) {
            Log.e(TAG, goods.toJson());
        }
    }

    public BoxStore getBoxStore() {
        return BoxStore.getDefault();
    }

    public Box<Goods> getBox() {
        return BoxStore.getDefault().boxFor(Goods.class);
    }

}
