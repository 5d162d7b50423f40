/*
 * Builds one RxJava Observable per server endpoint from the static base URL plus a fixed path,
 * with arguments placed in path segments, query strings or form fields. Each request method uses
 * the same chain: an OkGo GET or POST, a converter that turns the reply into the named response
 * class (or a raw String for the payment calls), an RxAdapter to wrap the call, work on the io
 * scheduler and delivery on the Android main thread. Callers receive the Observable unsent and
 * must subscribe for the request to run. Besides these, the class offers a query-string builder,
 * detail URL templates and a fire-and-forget push registration.
 */
package com.albevik.o2o.data;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okrx.RxAdapter;
import com.albevik.o2o.AppCache;
import com.albevik.o2o.TDApplication;
import com.albevik.o2o.bean.AddressBean;
import com.albevik.o2o.bean.BaseBean;
import com.albevik.o2o.bean.NewOrderBean;
import com.albevik.o2o.bean.resp.ActAlertResp;
import com.albevik.o2o.bean.resp.ActCommentListResp;
import com.albevik.o2o.bean.resp.ActResp;
import com.albevik.o2o.bean.resp.AdResp;
import com.albevik.o2o.bean.resp.AddressListResp;
import com.albevik.o2o.bean.resp.AddressResp;
import com.albevik.o2o.bean.resp.AllSQResp;
import com.albevik.o2o.bean.resp.BYResp;
import com.albevik.o2o.bean.resp.Banner2Resp;
import com.albevik.o2o.bean.resp.CashResp;
import com.albevik.o2o.bean.resp.CodeResp;
import com.albevik.o2o.bean.resp.CodeResp2;
import com.albevik.o2o.bean.resp.CouponResp;
import com.albevik.o2o.bean.resp.CreateOrderResp;
import com.albevik.o2o.bean.resp.CreateQResp;
import com.albevik.o2o.bean.resp.LoginResp;
import com.albevik.o2o.bean.resp.MoneyPayResp;
import com.albevik.o2o.bean.resp.MyAddressResp;
import com.albevik.o2o.bean.resp.OrderListResp;
import com.albevik.o2o.bean.resp.PostListResp;
import com.albevik.o2o.bean.resp.RecordsResp;
import com.albevik.o2o.bean.resp.RegisterResp;
import com.albevik.o2o.bean.resp.RemoveSqResp;
import com.albevik.o2o.bean.resp.SQCommentListResp;
import com.albevik.o2o.bean.resp.SellResp;
import com.albevik.o2o.bean.resp.ServiceCateListResp;
import com.albevik.o2o.bean.resp.ServiceCateResp;
import com.albevik.o2o.bean.resp.ShareResp;
import com.albevik.o2o.bean.resp.ShopListResp;
import com.albevik.o2o.bean.resp.SysMsgResp;
import com.albevik.o2o.bean.resp.UploadResp;
import com.albevik.o2o.bean.resp.UserInfoResp;
import com.albevik.o2o.bean.resp.VersionResp;
import com.albevik.o2o.core.utils.AesUtil;
import com.albevik.o2o.utils.Utils;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * All members are static and the class holds no instance state; apart from append and bindCid,
 * which also read AppCache and the application, every method uses only baseUrl and its own
 * arguments.
 */
public class Api {
    /**
     * Read once when the class is initialised, and the detail URL constants below are built from
     * it during that same initialisation. It has to stay declared above them: Java runs static
     * initialisers in text order, so if it were moved below, the constants would begin with the
     * text null.
     */
    static String baseUrl = Server.getBaseUrl();

    /**
     * Requests an SMS code for the number. Both mobile and secret_key come from the same argument,
     * with secret_key being AesUtil.encrypt applied to it. type is passed through unchanged, and
     * the reply is parsed only as a plain BaseBean.
     */
    public static Observable<BaseBean> getVfCode(
            String mobile, String type) {
        String url = baseUrl + "/api/n_send_sms";
        // subscribeOn(io) runs the HTTP call off the main thread and observeOn(mainThread)
        // delivers the result back on it, so subscribers may update views directly; every other
        // request method repeats this chain.
        return OkGo.post(url).
                params("mobile", mobile).
                params("secret_key", AesUtil.encrypt(mobile)).
                params("type", type).
                getCall(new JsonConvert<BaseBean>(BaseBean.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET with no arguments, parameters or query.
     */
    public static Observable<ServiceCateResp> serviceCate() {
        String url = baseUrl + "/api/serve/cate";
        return OkGo.get(url).
                getCall(new JsonConvert<ServiceCateResp>(ServiceCateResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The wire names are passwd and sms_code. The password is posted exactly as given, with no
     * encoding in this method.
     */
    public static Observable<RegisterResp> register(String mobile, String password, String vfCode) {
        String url = baseUrl + "/api/register";
        return OkGo.post(url).
                params("mobile", mobile).
                params("passwd", password).
                params("sms_code", vfCode).
                getCall(new JsonConvert<RegisterResp>(RegisterResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Posts mobile and passwd under the same names as register. This method only returns the
     * parsed LoginResp and keeps nothing, so storing the result is up to the subscriber.
     */
    public static Observable<LoginResp> login(String mobile, String password) {
        String url = baseUrl + "/api/login";
        return OkGo.post(url).
                params("mobile", mobile).
                params("passwd", password).
                getCall(new JsonConvert<LoginResp>(LoginResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only type 2 selects the sell listing; every other value, including 0 or a negative number,
     * falls through to rent. For example, getSellData(2) GETs /api/villa/sell and getSellData(1)
     * GETs /api/villa/rent.
     */
    public static Observable<SellResp> getSellData(int type) {
        String url = "";
        if (type == 2) {
            url = baseUrl + "/api/villa/sell";
        } else {
            url = baseUrl + "/api/villa/rent";
        }
        return OkGo.get(url).
                getCall(new JsonConvert<SellResp>(SellResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * loc is appended to the path by plain string concatenation, so getHotData("3") requests
     * baseUrl + /api/recommend/hot/3, and a null loc becomes the literal text null in the path.
     */
    public static Observable<Banner2Resp> getHotData(String loc) {
        String url = baseUrl + "/api/recommend/hot/" + loc;
        return OkGo.get(url).
                getCall(new JsonConvert<Banner2Resp>(Banner2Resp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Uses the same path-segment pattern as getHotData, with pid concatenated directly after
     * /api/serve/list/.
     */
    public static Observable<ServiceCateListResp> cateList(String pid) {
        String url = baseUrl + "/api/serve/list/" + pid;
        return OkGo.get(url).
                getCall(new JsonConvert<ServiceCateListResp>(ServiceCateListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<UserInfoResp> userInfo() {
        String url = baseUrl + "/api/user/info";
        return OkGo.get(url).
                getCall(new JsonConvert<UserInfoResp>(UserInfoResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<MyAddressResp> getMyAddress() {
        String url = baseUrl + "/api/my_addr/list";
        return OkGo.get(url).
                getCall(new JsonConvert<MyAddressResp>(MyAddressResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<AllSQResp> getAllSq() {
        String url = baseUrl + "/api/comm/all";
        return OkGo.get(url).
                getCall(new JsonConvert<AllSQResp>(AllSQResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns the bean into form fields by serialising it with its own toJson and reading that JSON
     * back with Gson into a raw Map, so the posted field names are exactly the JSON keys that
     * toJson produces.
     */
    public static Observable<AddressResp> saveAddress(AddressBean addressBean) {
        String url = baseUrl + "/api/my_addr/add";
        HttpParams httpParams = new HttpParams();
        Map map = new Gson().fromJson(addressBean.toJson(), Map.class);
        httpParams.put(map, false);
        // A non-empty id, as judged by Utils.isEmpty, switches the target to the edit endpoint;
        // otherwise the add URL set above is kept. The params are built before this check, so both
        // endpoints receive the same fields.
        if (!Utils.isEmpty(addressBean.getId()))
            url = baseUrl + "/api/my_addr/edit";
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<AddressResp>(AddressResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Deletion is a GET with the id in the path, not a POST; for example, id 12 requests
     * /api/my_addr/del/12.
     */
    public static Observable<CodeResp> delAddress(String id) {
        String url = baseUrl + "/api/my_addr/del/" + id;
        return OkGo.get(url).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Sends the file under the face field and parses the reply as UserInfoResp rather than a plain
     * code result, so the subscriber gets user data back from the same call.
     */
    public static Observable<UserInfoResp> uploadImage(File file) {
        String url = baseUrl + "/api/user/face";
        return OkGo.post(url).
                params("face", file).
                getCall(new JsonConvert<UserInfoResp>(UserInfoResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * Each image is added under the same key img[] in list order, so three files give three img[]
     * parts and an empty list gives none. loc_id and voice are added after the loop, and the
     * return value of that chain is discarded, so the code relies on params changing the same
     * request object in place.
     */
    public static Observable<CodeResp> pushBaiY(File voice, List<File> images, String loc_id) {
        String url = baseUrl + "/api/baing/publish";
        PostRequest postRequest = OkGo.post(url);
        for (File img : images) {
            postRequest.params("img[]", img);
        }
        postRequest.params("loc_id", loc_id)
                .params("voice", voice);
        return postRequest.
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Posts a single nickname field and gets back only a CodeResp.
     */
    public static Observable<CodeResp> updateNick(String nick) {
        String url = baseUrl + "/api/user/nickname";
        return OkGo.post(url).
                params("nickname", nick).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET with no parameters, parsed into BYResp.
     */
    public static Observable<BYResp> BYList() {
        String url = baseUrl + "/api/baing/list";
        return OkGo.get(url).
                getCall(new JsonConvert<BYResp>(BYResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Parsed into the same AllSQResp type as getAllSq; only the path differs.
     */
    public static Observable<AllSQResp> mySQ() {
        String url = baseUrl + "/api/comm/my_comm";
        return OkGo.get(url).
                getCall(new JsonConvert<AllSQResp>(AllSQResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A page of zero or below is clamped to 1 before the query is built, so postList("7", 0)
     * requests /api/comm/posts_list/7?page=1; larger pages pass through unchanged.
     */
    public static Observable<PostListResp> postList(String cid, int page) {
        if (page <= 0)
            page = 1;
        String url = baseUrl + "/api/comm/posts_list/" + cid + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<PostListResp>(PostListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * cid goes as a form field in a POST, whereas removeSq sends cid in the path of a GET.
     */
    public static Observable<CodeResp> addSQ(String cid) {
        String url = baseUrl + "/api/comm/add_comm";
        return OkGo.post(url).params("cid", cid).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the same clamp as postList. status goes in the path and page in the query, so
     * actList(-2, "1") gives /api/activity/list/1?page=1.
     */
    public static Observable<ActResp> actList(int page, String status) {
        if (page <= 0)
            page = 1;
        String url = baseUrl + "/api/activity/list/" + status + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<ActResp>(ActResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts pid, content and aid. postPushComment uses the same three-field shape, swapping aid
     * for pos_id and posting to the community comment endpoint.
     */
    public static Observable<CodeResp> actPushComment(String aid, String pid, String content) {
        String url = baseUrl + "/api/activity/comm";
        return OkGo.post(url).
                params("pid", pid).
                params("content", content).
                params("aid", aid).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike postList, the page is not clamped here, so 0 or a negative value is sent as given.
     */
    public static Observable<SQCommentListResp> sqCommentList(String pid, int page) {
        String url = baseUrl + "/api/comm/comment_list/" + pid + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<SQCommentListResp>(SQCommentListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The path and query are built the same way as in sqCommentList, but against the activity
     * comment list; the page is again not clamped.
     */
    public static Observable<ActCommentListResp> actCommentList(String pid, int page) {
        String url = baseUrl + "/api/activity/comm_list/" + pid + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<ActCommentListResp>(ActCommentListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static Observable<CodeResp> postPushComment(String pos_id, String pid, String content) {
        String url = baseUrl + "/api/comm/comm";
        return OkGo.post(url).
                params("pid", pid).
                params("content", content).
                params("pos_id", pos_id).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * All three identifiers are ints and are posted as form values; this method only forwards type
     * and does not interpret it.
     */
    public static Observable<CodeResp> like(int type, int cid, int uid) {
        String url = baseUrl + "/api/likes";
        return OkGo.post(url).
                params("type", type).
                params("cid", cid).
                params("uid", uid).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request is built into a local first and converted afterwards. Nothing is added between
     * the two steps, so the result is the same as a single chain.
     */
    public static Observable<CodeResp> sendPost(String cid, String content) {
        String url = baseUrl + "/api/comm/send_posts";
        PostRequest request = OkGo.post(url).
                params("cid", cid).
                params("content", content);

        return request.
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts pos_id and type as form fields and returns only a code result.
     */
    public static Observable<CodeResp> report(String pos_id, String type) {
        String url = baseUrl + "/api/comm/report";
        return OkGo.post(url).
                params("pos_id", pos_id).
                params("type", type).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Uses the same toJson-to-Map flattening as saveAddress, so every key in the bean's JSON
     * becomes a form field. There is no id check, and the create endpoint is always used.
     */
    public static Observable<CreateOrderResp> createOrder(NewOrderBean orderBean) {
        String url = baseUrl + "/api/order/create";
        HttpParams httpParams = new HttpParams();
        Map map = new Gson().fromJson(orderBean.toJson(), Map.class);
        httpParams.put(map, false);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CreateOrderResp>(CreateOrderResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the raw reply body as a String through StringConvert instead of a typed bean,
     * leaving parsing to the subscriber. The type argument is sent in the code field.
     */
    public static Observable<String> pay(String type, String order_id) {
        String url = baseUrl + "/api/payment/order";
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", type);
        httpParams.put("order_id", order_id);
        return OkGo.post(url).params(httpParams).
                getCall(StringConvert.create(), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes an sms_code, like register and forgetPassword. The three values go as form fields
     * named mobile, sms_code and paypasswd.
     */
    public static Observable<CodeResp> updatePayPassword(String mobile, String sms_code, String paypasswd) {
        String url = baseUrl + "/api/member/set_paypasswd";
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile",mobile);
        httpParams.put("sms_code",sms_code);
        httpParams.put("paypasswd",paypasswd);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The order_id argument is posted under the key trade_no, not order_id as in pay and
     * cancelOrder, and pay_password goes under paypasswd.
     */
    public static Observable<MoneyPayResp> moneyPay(String order_id, String pay_password) {
        String url = baseUrl + "/api/payment/money";
        HttpParams httpParams = new HttpParams();
        httpParams.put("trade_no", order_id);
        httpParams.put("paypasswd", pay_password);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<MoneyPayResp>(MoneyPayResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts contact_way, villa_id and type as form fields to the villa contact endpoint.
     */
    public static Observable<CodeResp> fang(String contact_way, String villa_id, String type) {
        String url = baseUrl + "/api/villa/contact";
        HttpParams httpParams = new HttpParams();
        httpParams.put("contact_way", contact_way);
        httpParams.put("villa_id", villa_id);
        httpParams.put("type", type);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * sta goes in the path and page goes unclamped in the query; for example, orderList("2", 1)
     * gives /api/order/list/2?page=1.
     */
    public static Observable<OrderListResp> orderList(String sta, int page) {
        String url = baseUrl + "/api/order/list/" + sta + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<OrderListResp>(OrderListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the single field aid and returns only a code result.
     */
    public static Observable<CodeResp> actJoin(String aid) {
        String url = baseUrl + "/api/activity/join";
        HttpParams httpParams = new HttpParams();
        httpParams.put("aid", aid);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the page varies, and the query follows list directly as ?page=, with no clamping.
     */
    public static Observable<ShopListResp> shopList(int page) {
        String url = baseUrl + "/api/product/list?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<ShopListResp>(ShopListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For example, share(1, 5) posts type=1 and product_id=5, while share(1, -1) posts only type.
     */
    public static Observable<ShareResp> share(int type, int product_id) {
        String url = baseUrl + "/api/member/n_share";
        HttpParams httpParams = new HttpParams();
        httpParams.put("type", type);
        // -1 means no product is attached to the share
        if (product_id != -1)
            httpParams.put("product_id", product_id);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<ShareResp>(ShareResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CodeResp> forgetPassword(String mobile, String sms_code, String passwd) {
        String url = baseUrl + "/api/member/forgot_pwd";
        HttpParams httpParams = new HttpParams();
        httpParams.put("mobile", mobile);
        httpParams.put("sms_code", sms_code);
        httpParams.put("passwd", passwd);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Overloaded with couponList(int). This version puts type in the path under
     * /api/member/coupon/, while the single-argument version calls the separate n_coupon endpoint.
     */
    public static Observable<CouponResp> couponList(String type, int page) {
        String url = baseUrl + "/api/member/coupon/" + type + "?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<CouponResp>(CouponResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * There is a slash before the query, giving /api/member/n_coupon/?page=2 for page 2. The path
     * differs from the typed overload, so the two overloads are not interchangeable.
     */
    public static Observable<CouponResp> couponList(int page) {
        String url = baseUrl + "/api/member/n_coupon/?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<CouponResp>(CouponResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The page goes into the query unclamped, and the reply is parsed into RecordsResp.
     */
    public static Observable<RecordsResp> recordsList(int page) {
        String url = baseUrl + "/api/member/money?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<RecordsResp>(RecordsResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a single code field and parses the reply into CashResp.
     */
    public static Observable<CashResp> cash(String code) {
        String url = baseUrl + "/api/member/cash";
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", code);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CashResp>(CashResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like pay, returns the raw body as a String and sends its first argument under code. amount
     * is a String and is posted exactly as passed, with no formatting or checking here.
     */
    public static Observable<String> recharge(String type, String amount) {
        String url = baseUrl + "/api/payment/recharge";
        HttpParams httpParams = new HttpParams();
        httpParams.put("code", type);
        httpParams.put("amount", amount);
        return OkGo.post(url).params(httpParams).
                getCall(StringConvert.create(), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts one file under picture to a general upload endpoint, unlike uploadImage, which posts
     * face and expects user data back.
     */
    public static Observable<UploadResp> uploadFile(File picture) {
        String url = baseUrl + "/api/upload_img";
        HttpParams httpParams = new HttpParams();
        httpParams.put("picture", picture);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<UploadResp>(UploadResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends no version information of its own; in this class only append adds CLIENT_VER.
     */
    public static Observable<VersionResp> versionRespObservable() {
        String url = baseUrl + "/api/app/checkupgrade";
        return OkGo.get(url).
                getCall(new JsonConvert<VersionResp>(VersionResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Parsed as CodeResp2 rather than CodeResp, so subscribers handle a different result type than
     * the other code-only calls.
     */
    public static Observable<CodeResp2> cancelOrder(String order_id) {
        String url = baseUrl + "/api/order/cancel";
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_id", order_id);
        return OkGo.post(url).params(httpParams).
                getCall(new JsonConvert<CodeResp2>(CodeResp2.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * Builds a query string that starts with ?, so it fits only onto a URL that has no query yet.
     * CLIENT_VER comes from the application's version name and token from the cached user. With no
     * cached user, the string ends in token= with an empty value.
     */
    public static String append() {
        return "?CLIENT_OS=ANDROID&" +
                "CLIENT_VER=" + Utils.getVersionName(TDApplication.application) +
                "&LANG=zh_cn&token=" + (AppCache.getUser() == null ? "" : AppCache.getUser().getToken());
    }
    /**
     * These templates are fixed at class initialisation from baseUrl and keep their {aid}, {pid}
     * and {id} markers as literal text. Nothing in this class fills them in, and the fields are
     * public and not final.
     */
    public static String ACT_DETAIL_URL = Api.baseUrl + "/api/activity/show/{aid}";
    public static String POST_DETAIL_URL = Api.baseUrl + "/api/comm/show/{pid}";
    public static String LEASE_DETAIL_URL = Api.baseUrl + "/api/villa/show/{id}";
    public static String SERVICE_DETAIL_URL = Api.baseUrl + "/api/serve/show/{id}";
    public static String SHOP_DETAIL_URL = Api.baseUrl + "/api/product/show/{id}";

    /**
     * Fire-and-forget registration of the push client id. It does nothing when no user is cached.
     * The subscribe() here is what actually sends the request; the response and any failure are
     * discarded.
     */
    public static void bindCid() {
        if (AppCache.getUser() != null) {
            // The client id is read from the push SDK at each call, so what gets posted is
            // whatever id the SDK holds at that moment.
            String cid = PushManager.getInstance().getClientid(TDApplication.application);
            String url = baseUrl + "/api/pushRst";
            HttpParams httpParams = new HttpParams();
            httpParams.put("cid", cid);
            OkGo.post(url).params(httpParams).
                    getCall(StringConvert.create(), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> { }, e -> { });
        }
    }

    /**
     * Removal is a GET with cid in the path, while addSQ posts cid as a form field.
     */
    public static Observable<RemoveSqResp> removeSq(String cid) {
        String url = baseUrl + "/api/comm/del_comm/" + cid;
        return OkGo.get(url).
                getCall(new JsonConvert<RemoveSqResp>(RemoveSqResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The page goes into the query unclamped, so a page of 0 is sent as ?page=0.
     */
    public static Observable<SysMsgResp> sysMsgResp(int page) {
        String url = baseUrl + "/api/member/msg?page=" + page;
        return OkGo.get(url).
                getCall(new JsonConvert<SysMsgResp>(SysMsgResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emptying the messages is a GET with no parameters, parsed only as a code result.
     */
    public static Observable<CodeResp> clearSysMsg() {
        String url = baseUrl + "/api/member/empty_msg";
        return OkGo.get(url).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the single content field as given.
     */
    public static Observable<CodeResp> feedback(String content) {
        String url = baseUrl + "/api/feedback";
        return OkGo.post(url).params("content", content).
                getCall(new JsonConvert<CodeResp>(CodeResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET with no parameters, parsed into AdResp.
     */
    public static Observable<AdResp> adResp() {
        String url = baseUrl + "/api/ad/list";
        return OkGo.get(url).
                getCall(new JsonConvert<AdResp>(AdResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Calls the qrcode address list, which is separate from the my_addr list used by getMyAddress,
     * and parses it into AddressListResp.
     */
    public static Observable<AddressListResp> addressListRespObservable() {
        String url = baseUrl + "/api/qrcode/n_addr_list";
        return OkGo.get(url).
                getCall(new JsonConvert<AddressListResp>(AddressListResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts aid and type as form fields to the qrcode create endpoint.
     */
    public static Observable<CreateQResp> createQRespObservable(String aid, String type) {
        String url = baseUrl + "/api/qrcode/n_create";
        return OkGo.post(url).
                params("aid", aid).
                params("type", type).
                getCall(new JsonConvert<CreateQResp>(CreateQResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A GET with no parameters; like the other request methods, it only builds the Observable,
     * which runs once subscribed.
     */
    public static Observable<ActAlertResp> alertRespObservable() {
        String url = baseUrl + "/api/member/alert_activity";
        return OkGo.get(url).
                getCall(new JsonConvert<ActAlertResp>(ActAlertResp.class), RxAdapter.create()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
