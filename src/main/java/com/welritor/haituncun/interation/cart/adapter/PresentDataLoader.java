/*
 * Builds the present list for one promotion. It asks DataPaserResouce for the JSON held under id,
 * maps it to a PresentModel with Gson, and hands the result to the PresentListener within the same
 * call. checkNetwork only reports connectivity and shows nothing, so any message is up to the
 * caller.
 */
package com.welritor.haituncun.interation.cart.adapter;

import android.content.Context;

import com.welritor.haituncun.interation.cart.model.DataPaserResouce;
import com.welritor.haituncun.interation.cart.model.PresentModel;
import com.welritor.haituncun.interation.cart.view.PresentListener;
import com.welritor.haituncun.util.NetworkUtils;
import com.google.gson.Gson;

public class PresentDataLoader {

    /**
     * Key passed to getPresents to look up the JSON.
     */
    private String id;

    private String type;

    /**
     * Receives the parsed model. PresentPresenter then moves it onto the main thread.
     */
    private PresentListener listener;

    public PresentDataLoader(String id, String type, PresentListener listener) {
        this.id = id;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Parses the presents of promotion id, as the cart data the parser read last gave them, with
     * Gson and calls the listener on the caller's thread (with null if the cart had none).
     */
    public void load() {
        //模拟: a sample of the shape only; the list shown is the server's
        String sample = "{\n"
            + "    \"group\": [\n"
            + "        {\n"
            + "            \"image_url\": \"http://assets.shop.example/media/catalog/product/m/e/melkrcos10010125.jpg/s200\",\n"
            + "            \"item_id\": 3,\n"
            + "            \"name\": \"英国牛栏防吐奶粉（900g）\",\n"
            + "            \"origin_price\": 70.12,\n"
            + "            \"product_id\": 12,\n"
            + "            \"qty\": 1,\n"
            + "            \"single_promotion\": \"立减\"\n"
            + "        },\n"
            + "        {\n"
            + "            \"checked\": 0,\n"
            + "            \"final_price\": 105.6,\n"
            + "            \"image_url\": \"http://assets.shop.example/media/catalog/product/m/e/melkrcos10010006_6.jpg/s200\",\n"
            + "            \"item_id\": 4,\n"
            + "            \"name\": \"【2罐包邮】Maxigenes 美可卓 全脂高钙奶粉 2*1kg（中老年…\",\n"
            + "            \"origin_price\": 121.5,\n"
            + "            \"product_id\": 14,\n"
            + "            \"qty\": 3,\n"
            + "            \"single_promotion\": \"单品打折\"\n"
            + "        },\n"
            + "        {\n"
            + "            \"checked\": 1,\n"
            + "            \"final_price\": 30.12,\n"
            + "            \"image_url\": \"http://assets.shop.example/media/catalog/product/m/e/melkrcos10010006_6.jpg/s200\",\n"
            + "            \"item_id\": 5,\n"
            + "            \"name\": \"LEWOWO U 酷彩 珐琅铸铁法式烧锅 坚固耐刮 圆形 24cm\",\n"
            + "            \"origin_price\": 70.12,\n"
            + "            \"product_id\": 18,\n"
            + "            \"qty\": 2,\n"
            + "            \"single_promotion\": \"\"\n"
            + "        }\n"
            + "    ]\n"
            + "}";
        // The JSON comes from DataPaserResouce, looked up by id.
        String json = DataPaserResouce.getInstance().getPresents(id);

        Gson gson = new Gson();
        // Gson returns null for null or empty input, so the listener may get null; malformed JSON
        // throws JsonSyntaxException out of load.
        PresentModel presentModel = gson.fromJson(json, PresentModel.class);

        // Called before load returns, on the thread that called load.
        listener.onPresentSelected(presentModel);
    }

    public boolean checkNetwork(Context context) {
        // Unlike CartDataPresenter.checkNetwork, no toast is shown here.
        return NetworkUtils.isNetworkAvailable(context);
    }
}
