/*
 * Debug screen for inspecting and editing the shop cart. onCreate inflates the layout, looks up
 * its buttons and text fields, then calls initEvents to wire each button. The add button parses
 * the JSON field into Goods, saves it through ShopCartHelper and logs the returned id. Other
 * buttons clear the cart, append each stored item's JSON to the log, empty the log, or launch
 * OpenDoorActivity. start opens this screen with SINGLE_TOP.
 */
package com.albevik.o2o.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.albevik.o2o.R;
import com.albevik.o2o.bean.box.Goods;
import com.albevik.o2o.ui.shop.ShopCartHelper;
import com.albevik.o2o.ui.user.activity.OpenDoorActivity;

import java.util.List;

public class DebugActivity extends AppCompatActivity {

    Button cleanShopCart;
    Button look_shopCart;
    Button clean_log;
    Button add_data;
    EditText log;
    EditText json;
    Button btn_open_door;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        cleanShopCart = (Button) findViewById(R.id.clean_shopCart);
        look_shopCart = (Button) findViewById(R.id.look_shopCart);
        clean_log = (Button) findViewById(R.id.clean_log);
        add_data  = (Button) findViewById(R.id.add_data);
        log = (EditText) findViewById(R.id.log);
        json = (EditText) findViewById(R.id.json);
        btn_open_door = (Button) findViewById(R.id.btn_open_door);
        // initEvents has to run after the findViewById calls, since it sets listeners on these
        // fields.
        initEvents();
    }

    private void initEvents() {
        btn_open_door.setOnClickListener(view -> {
            OpenDoorActivity.start(getContext());
        });
        add_data.setOnClickListener(view -> {
            String string = json.getText().toString().trim();
            // Blank input is ignored. The text must be JSON for Goods; malformed JSON is reported in
            // the log.
            if(!string.equals("")) {
                try {
                    Goods goods = new Gson().fromJson(string, Goods.class);
                    // The id returned by addGoods is logged, so an id of 5 appears as "保存成功
                    // insertId : 5".
                    long id = ShopCartHelper.getInstance().addGoods(goods);
                    log.append("保存成功 insertId : " + id + "\n");
                } catch (JsonParseException e) {
                    log.append("保存失败 : " + e.getMessage() + "\n");
                }
            }
        });
        clean_log.setOnClickListener(view -> {
            log.setText("");
        });
        cleanShopCart.setOnClickListener(view -> {
            ShopCartHelper.getInstance().removeAll();
            log.append("清除成功\n");
        });
        look_shopCart.setOnClickListener(view -> {
            List<Goods> all = ShopCartHelper.getInstance().getAll();
            // An empty cart appends nothing; otherwise each item takes one line.
            for (Goods good: all) {
                log.append(good.toJson() + "\n");
            }
        });
    }



    /**
     * Gives the lambda listeners the activity as their Context.
     */
    Context getContext() {
        return this;
    }

    public static void start(Context context) {
        // Passing null extras means start adds nothing to the intent.
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, DebugActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
