package cn.edu.gartadex.jwtapp.activity.insurance;

/**
 * 保单详情页面：加载保单号(extra "bdh")对应的详情页
 */
public class WebViewActivity1 extends WebViewActivity {

    private static final String CWX_DETAIL_URL = "https://app.service.example:8443/service/images/h5/insurance/cwxDetail.html?bdh=";

    @Override
    protected String getUrl() {
        return CWX_DETAIL_URL + getIntent().getStringExtra("bdh");
    }
}
