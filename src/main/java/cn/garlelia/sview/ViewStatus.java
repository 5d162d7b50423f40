package cn.garlelia.sview;

/**
 * StatusView hides content in every state except SUCCESS, and ignores taps only in LOADING.
 */
public enum ViewStatus {
    // 网络不好显示的页面
    NET_ERR,
    // 正在加载显示的页面
    LOADING,
    // 加载成功
    SUCCESS,
    // 数据为空显示的页面
    EMPTY;

}
