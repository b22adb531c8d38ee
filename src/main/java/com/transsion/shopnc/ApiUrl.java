/*
 * Builds web page addresses and server endpoint addresses by appending fixed paths and query
 * strings to one of two public static base strings. Builders that use htmlUrl return HTML page
 * addresses, mostly under /tmpl/. Builders that use docUrl return /mobile/index.php endpoints,
 * selected by their act and op query parameters. Neither base is set in this class, so other code
 * must assign both before any getter runs; an unassigned base is concatenated as the text null.
 * Arguments are appended exactly as passed, and getUrlByType routes a typed link to the matching
 * page builder.
 */
package com.transsion.shopnc;

public class ApiUrl {
    /**
     * Base for the /mobile/index.php endpoint builders. It has no initial value and stays null
     * until some caller assigns it. It is kept separate from htmlUrl, so the two bases can differ.
     */
    public static String docUrl;
    /**
     * Base for the page builders. Like docUrl it starts null, and a null base turns a result such
     * as getCartListHtmlUrl() into null/tmpl/cart_list.html.
     */
    public static String htmlUrl;
    //PIWIK
    public static String PIWIK_URL = "http://stats.example/";
    /**
     * Both PIWIK fields are public and not final, so any code can replace them at run time; no
     * method in this class reads either of them.
     */
    public static int PIWIK_SITE_ID = 2;

    /**
     * Returns the page base with no path added, so the result is null while htmlUrl is unset.
     */
    public static String getHtmlUrl() {
        return htmlUrl;
    }

    public static String getSearchHtmlUrl() {
        return htmlUrl + "/tmpl/search.html";
    }

    /**
     * The tid is appended verbatim as t_id; getGoodsWapChatUrl opens the same chat page but puts
     * goods_id before t_id.
     */
    public static String getChatHtmlUrl(String tid) {
        return htmlUrl + "/tmpl/member/chat_info.html?t_id=" + tid;
    }

    public static String getFogotPasswordHtmlUrl() {
        return htmlUrl + "/tmpl/member/find_password.html";
    }

    public static String getAboutMeHtmlUrl() {
        return htmlUrl + "/tmpl/member/about.html";
    }

    public static String getUserAgreementHtmlUrl() {
        return htmlUrl + "/tmpl/member/document.html";
    }

    /**
     * The whole queryString follows the question mark, so the caller supplies name=value pairs
     * already joined with &. The keyword, gc_id, gc_id_2 and b_id builders below are fixed
     * single-parameter forms of this same page.
     */
    public static String getProductListUrl(String queryString) {
        return htmlUrl + "/tmpl/product_list.html?" + queryString;
    }

    public static String getKeywordHtmlUrl(String key) {
        return htmlUrl + "/tmpl/product_list.html?keyword=" + key;
    }

    public static String getCategoryGoodsListHtmlUrl(String categoryId) {
        return htmlUrl + "/tmpl/product_list.html?gc_id=" + categoryId;
    }
    //gc_id_2=
    public static String getCategoryGoodsListHtmlUrl2(String categoryId) {
        // Opens the same page as getCategoryGoodsListHtmlUrl but sends the id under the name
        // gc_id_2 instead of gc_id.
        return htmlUrl + "/tmpl/product_list.html?gc_id_2=" + categoryId;
    }

    public static String getBrandUrlHtmlUrl(String id){
        return htmlUrl + "/tmpl/product_list.html?b_id=" + id;
    }

    public static String getGoodsDetailHtmlUrl(String goodsId) {
        return htmlUrl + "/tmpl/product_detail.html?goods_id=" + goodsId;
    }

    public static String getCartListHtmlUrl() {
        return htmlUrl + "/tmpl/cart_list.html";
    }

    public static String getQuotationHtmlUrl() {
        return htmlUrl + "/tmpl/member/quotation.html";
    }

    public static String getMemberHtmlUrl() {
        return htmlUrl + "/tmpl/member/member.html";
    }

    public static String getSpecialIdHtmlUrl(String key){
        // Unlike the other page builders, this path has no /tmpl segment, so the special page sits
        // directly under htmlUrl.
        return htmlUrl + "/special.html?special_id=" + key;
    }

    /**
     * Maps a link type to an address, comparing type without regard to case. keyword, goods and
     * special go to getKeywordHtmlUrl, getGoodsDetailHtmlUrl and getSpecialIdHtmlUrl. The type
     * url, any other type and a null type all return value unchanged, because equalsIgnoreCase on
     * a constant returns false for null. Example: type GOODS with value 42 yields htmlUrl +
     * /tmpl/product_detail.html?goods_id=42.
     */
    public static String getUrlByType(String type, String value) {
        // Starting from value makes it the result for every type that no branch below matches.
        String url = value;
        if ("keyword".equalsIgnoreCase(type)) {
            url = getKeywordHtmlUrl(value);
        } else if ("goods".equalsIgnoreCase(type)) {
            url = getGoodsDetailHtmlUrl(value);
        } else if ("special".equalsIgnoreCase(type)) {
            url = getSpecialIdHtmlUrl(value);
        } else if ("url".equalsIgnoreCase(type)){
            url = value;
        }
        return url;
    }
    public static String getFavoritesHtmlUrl() {
        return htmlUrl + "/tmpl/member/favorites.html";
    }

    public static String getVisitHistoryUrl() {
        return htmlUrl + "/tmpl/member/views_list.html";
    }

    /**
     * The six order-list builders open one page and differ only in data-state. The all, unpaid,
     * unshipped, unreceived, complete and canceled getters send state_all, state_unpaid,
     * state_pay, state_send, state_complete and state_cancel, in that order.
     */
    public static String getAllOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_all";
    }

    public static String getUnpayOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_unpaid";
    }
    public static String getUnshippedOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_pay";
    }

    public static String getUnreceivedOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_send";
    }

    public static String getAllCompleteOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_complete";
    }

    public static String getAllCanceledOrderHtmlUrl() {
        return htmlUrl + "/tmpl/member/order_list.html?data-state=state_cancel";
    }

    public static String getMemberCenterHtmlUrl() {
        return htmlUrl + "/tmpl/member/membership.html";
    }

    public static String getDiscussGoodsHtmlUrl(String orderId){
        return htmlUrl + "/tmpl/member/member_evaluation.html?order_id=" + orderId;
    }

    public static String getCartConfirmHtmlUrl(String goodIds) {
        // Opens buy_step1.html with ifcart=1 and the given ids as cart_id, whereas
        // getBuyConfirmUrl opens the same page with goods_id and buynum and no ifcart flag.
        // goodIds is appended as one string, so any list of ids must already be joined into one
        // string by the caller.
        return htmlUrl + "/tmpl/order/buy_step1.html?ifcart=1&cart_id=" + goodIds;
    }

    public static String getGoodsDetailUrl(String key, String goodsId) {
        // From here on, most builders return /mobile/index.php endpoints picked by act and op, and
        // any key argument is sent as the key parameter. Here key precedes goods_id.
        return docUrl + "/mobile/index.php?act=goods&op=goods_detail&key=" + key + "&goods_id=" + goodsId;
    }

    public static String getBuyStep1() {
        return docUrl + "/mobile/index.php?act=member_buy&op=buy_step1";
    }

    /**
     * buy_step1 and buy_step2 differ only in op; neither takes arguments, so the address carries
     * no key or goods ids.
     */
    public static String getBuyStep2() {
        return docUrl + "/mobile/index.php?act=member_buy&op=buy_step2";
    }

    public static String getInvoiceContentList() {
        return docUrl + "/mobile/index.php?act=member_invoice&op=invoice_content_list";
    }

    public static String getUserInvoiceList() {
        return docUrl  + "/mobile/index.php?act=member_invoice&op=invoice_list";
    }

    public static String getInvoiceDel() {
        return docUrl  + "/mobile/index.php?act=member_invoice&op=invoice_del";
    }


    public static String getInvoiceAdd() {
        return docUrl  + "/mobile/index.php?act=member_invoice&op=invoice_add";
    }

    /**
     * Returns the same address as getPay: act=member_buy with op=pay.
     */
    public static String getBuyPay() {
        return docUrl  + "/mobile/index.php?act=member_buy&op=pay";
    }


    public static String getFavoriteAddUrl() {
        return docUrl  + "/mobile/index.php?act=member_favorites&op=favorites_add";
    }

    public static String getFavoriteDelUrl() {
        return docUrl  + "/mobile/index.php?act=member_favorites&op=favorites_del";
    }
    //wap地址
    public static String getGoodsWapDetailUrl(String goodsId) {
        return htmlUrl + "/tmpl/product_info.html?goods_id=" + goodsId;
    }

    public static String getGoodsWapReviewsUrl(String goodsId) {
        return htmlUrl + "/tmpl/product_eval_list.html?goods_id=" + goodsId;
    }

    public static String getGoodsWapDetailNoHeadUrl(String goodsId) {
        // The _double pages differ from getGoodsWapDetailUrl and getGoodsWapReviewsUrl only in
        // file name and take the same goods_id parameter.
        return htmlUrl + "/tmpl/product_info_double.html?goods_id=" + goodsId;
    }

    public static String getGoodsWapReviewsNoHeadUrl(String goodsId) {
        return htmlUrl + "/tmpl/product_eval_list_double.html?goods_id=" + goodsId;
    }

    public static String getBuyConfirmUrl(String goodsId, String buynum) {
        return htmlUrl + "/tmpl/order/buy_step1.html?goods_id=" + goodsId + "&buynum=" + buynum;
    }

    public static String getAddCartUrl() {
        // Same address as getQuickListAddCartUrl: member_cart with op=cart_add.
        return docUrl  + "/mobile/index.php?act=member_cart&op=cart_add";
    }

    public static String getGoodsWapChatUrl(String goodsId, String tid) {
        return htmlUrl + "/tmpl/member/chat_info.html?goods_id=" + goodsId + "&t_id=" + tid;
    }
    //first
    public static String getCategoryGoodsClass() {
        return docUrl  + "/mobile/index.php?act=goods_class";
    }
    //second
    public static String getCategoryGoodsClass2(String key) {
        // Adds image=1 after the key; getNewQuickListPhoneUrl builds the same goods_classes
        // request without that parameter.
        return docUrl  + "/mobile/index.php?act=seller_quote&op=goods_classes&key="+key+"&image=1";
    }
    //thrid
    public static String getCategoryGoodsClassContent(String id) {
        return docUrl  + "/mobile/index.php?act=goods_class&op=get_child_all&gc_id=" + id;
    }

    //brand
    public static String getRecommendList() {
        return docUrl + "/mobile/index.php?act=brand&op=recommend_list";
    }

    public static String getRecommendList(String key) {
        // This overload calls act=goods with op=recommend_brands and a key. The no-argument form
        // calls act=brand with op=recommend_list.
        return docUrl + "/mobile/index.php?act=goods&op=recommend_brands&key=" + key;
    }

    public static String getUserArea(String key) {
        return docUrl + "/mobile/index.php?act=member_index&op=member_area&key=" + key;
    }

    public static String getHomeUrl(String key) {
        return docUrl + "/mobile/index.php?act=home&key=" + key;
    }

    public static String getMemberChatUrl(){
        return docUrl + "/mobile/index.php?act=member_chat&op=get_unread_list";//get unreaded list
    }

    public static String getAddressUrl() {
        return docUrl + "/mobile/index.php?act=member_address&op=address_list";
    }

    public static String getAddressInfoUrl() {
        return docUrl + "/mobile/index.php?act=member_address&op=address_info";
    }

    public static String getAddressEditUrl() {
        return docUrl + "/mobile/index.php?act=member_address&op=address_edit";
    }

    public static String getAddressAddUrl() {
        return docUrl + "/mobile/index.php?act=member_address&op=address_add";
    }

    public static String getAddressDeleteUrl() {
        return docUrl + "/mobile/index.php?act=member_address&op=address_del";
    }

    public static String getAddressAreaList(String id, String key) {
        // Puts area_id before key; getAreaUrl builds the same area_list request with area_id only.
        return docUrl + "/mobile/index.php?act=area&op=area_list&area_id=" + id + "&key=" + key;
    }
    public static String getNoticeMsg(String key) {
        return docUrl + "/mobile/index.php?act=member_chat&op=get_message_list&key=" + key;
    }
    public static String getAreaUrl(String id) {
        return docUrl + "/mobile/index.php?act=area&op=area_list&area_id=" + id;
    }

    public static String getLoginUrl() {
        return docUrl + "/mobile/index.php?act=login";
    }

    public static String getRegistUrl() {
        return docUrl + "/mobile/index.php?act=login&op=register";
    }

    public static String checkRegister(){
        return docUrl + "/mobile/index.php?act=login&op=check_register";
    }

    public static String getDbrUrl() {
        return docUrl + "/mobile/index.php?act=distributor&op=distributor_list";
    }

    public static String getMyDbrUrl(String key) {
        return docUrl + "/mobile/index.php?act=member_index&op=distributors&key=" + key;
    }

    public static String getEditMyDbrUrl(){
        return docUrl + "/mobile/index.php?act=member_index&op=set_distributors";
    }

    public static String getDbrStatusUrl(){
        return docUrl + "/mobile/index.php?act=member_index&op=get_failed_distributors";
    }

    @Deprecated
    public static String getUpdateUrl() {
        // Deprecated; getNewUpdateUrl targets the same version act but uses op=checkVersion
        // instead of version_data.
        return docUrl + "/mobile/index.php?act=version&op=version_data";
    }

    public static String getNewUpdateUrl() {
        return docUrl + "/mobile/index.php?act=version&op=checkVersion";
    }

    public static String getFeedbackUrl() {
        return docUrl + "/mobile/index.php?act=member_feedback&op=feedback_add";
    }

    public static String getChangePasswordUrl() {
        return docUrl + "/mobile/index.php?act=member_account&op=edit_password";
    }

    public static String getCartCountUrl() {
        return docUrl + "/mobile/index.php?act=member_cart&op=cart_count";
    }

    public static String getUserInfoUrl() {
        return docUrl + "/mobile/index.php?act=member_index";
    }

    public static String getUserModifyUrl(String key) {
        return docUrl + "/mobile/index.php?act=member_account&op=modify_profile&key=" + key;
    }

    public static String getPositionUrl() {
        return docUrl + "/mobile/index.php?act=member_location&op=get_location";
    }

    public static String getStatisticsUrl() {
        return docUrl + "/mobile/index.php?act=statistical_data&op=apkData";
    }

    //for report anr
    public static String getReportAnrUrl() {
        return docUrl + "/mobile/index.php?act=statistics_error&op=anr";
    }

    public static String getHasReadedUrl() {
        return docUrl + "/mobile/index.php?act=member_chat&op=read_google_msg";
    }

    public static String getPageStatistics() {
        return docUrl + "/mobile/index.php?act=statistical_data&op=pageStatistics";
    }

    public static String getPateRemainTime() {
        return docUrl + "/mobile/index.php?act=statistical_data&op=updateRemainTime";
    }

    public static String getPushAndUserIdUrl(){
        return docUrl + "/mobile/index.php?act=member_message&op=get_google_reg_id";
    }

    public static String getUploadAvatarUrl(String userKey) {
        return docUrl + "/mobile/index.php?act=member_account&op=upload_avatar&key=" + userKey;
    }

    public static String getQuickListUrl(String userKey, String brandId, String gcId, String searchName,int currentPage) {
        // Parameters appear in the order curpage, searchName, gc_id, brand_id, key, and the int
        // page is written in decimal. Example: key k, brandId 7, gcId 5, searchName a and page 3
        // give docUrl +
        // /mobile/index.php?act=seller_quote&op=goods_list&curpage=3&searchName=a&gc_id=5&brand_id=7&key=k.
        // A null string argument appears as the text null.
        return docUrl + "/mobile/index.php?act=seller_quote&op=goods_list&" +
                "curpage="+currentPage+"&searchName="+searchName+"&gc_id="+gcId +
                "&brand_id="+brandId+"&key="+userKey;
    }

    public static String getSearchByKeyword(String keyword, String key,int page,int curpage) {
        // keyword goes first, then the two separate ints page and curpage, then key. For example,
        // keyword x, key k, page 10 and curpage 2 give ...&keyword=x&page=10&curpage=2&key=k.
        return docUrl + "/mobile/index.php?act=goods&op=goods_list&keyword=" + keyword + "&page=" + page
                + "&curpage=" + curpage + "&key=" + key;
    }

    public static String getProductListUrl(String requestParams, String key, int currentPage, int page) {
        // requestParams follows a literal &, so it should hold name=value pairs without a leading
        // &; an empty string leaves the address ending in &. currentPage fills curpage and page
        // fills page, so (gc_id=5, k, 2, 10) yields ...&key=k&page=10&curpage=2&gc_id=5.
        String tempUrl = docUrl + "/mobile/index.php?act=goods&op=goods_list&key=" + key + "&page=" + page
                + "&curpage=" + currentPage +"&"+ requestParams;
        return tempUrl;
    }

    public static String getQuickListFlagUrl(){
        // Same act and op as getQuickListUrl, but with no query values appended.
        return docUrl + "/mobile/index.php?act=seller_quote&op=goods_list";
    }

    //GH new first
    public static String getNewQuickListPhoneUrl(String key){
        return docUrl + "/mobile/index.php?act=seller_quote&op=goods_classes&key="+key;
    }

    //GH popular search keyword
    public static String getPopularSearchKeyUrl(){
        return docUrl + "/mobile/index.php?act=index&op=search_key_list";
    }

    //GH new first,second
    public static String getNewQuickListBrandUrl(String key){
        // Returns the same address as getQuickListBrandUrlGH for the same key.
        return docUrl + "/mobile/index.php?act=seller_quote&op=brands&key="+key;
    }

    //new brand url
    public static String getQuickListBrandUrlGH(String key){
        return docUrl + "/mobile/index.php?act=seller_quote&op=brands&key="+key;
    }

    public static String getQuickListAddCartUrl(){
        return docUrl  + "/mobile/index.php?act=member_cart&op=cart_add";
    }

    public static String getCarListUrl(){
        return docUrl + "/mobile/index.php?act=member_cart&op=cart_list";
    }

    public static String getCartDeleteUrl(){
        return docUrl + "/mobile/index.php?act=member_cart&op=cart_del";
    }

    public static String getOrderListUrl(String currentPage) {
        // Here currentPage is a String, unlike the int page numbers of the list builders above,
        // and curpage is the only parameter after op.
        return docUrl + "/mobile/index.php?act=member_order&op=order_list&curpage="+currentPage;
    }

    public static String getReadedStateUrl() {
        return docUrl + "/mobile/index.php?act=member_message&op=read_message";
    }

    public static String getOrderBuyAgainUrl(){
        return docUrl + "/mobile/index.php?act=member_cart&op=cart_again_add";
    }

    public static String getCartCheckUrl(){
        return docUrl+"/mobile/index.php?act=member_cart&op=cart_edit_quantity";
    }

    public static String getPatchUrl(){
        return docUrl + "/mobile/index.php?act=version&op=checkPatch";
    }

    public static String getPatchReportUrl(){
        return docUrl + "/mobile/index.php?act=version&op=applyPatchResult";
    }

    public static String getMemberSettingUrl(String userKey){
        return docUrl + "/mobile/index.php?act=member_index&op=settingconfig&key=" + userKey;
    }

    /**
     * 订单详情
     */
    public static String getOrderDetailsUrl(String key ,String orderId) {
        return docUrl + "/mobile/index.php?act=member_order&op=order_info&key="+key+"&order_id="+orderId;
    }

    public static String getCancelOrderUrl(){
        return docUrl + "/mobile/index.php?act=member_order&op=order_cancel";
    }

    public static String getConfirmReceiveUrl(){
        return docUrl + "/mobile/index.php?act=member_order&op=order_receive";
    }

    public static String getSeccode() {
        return docUrl + "/mobile/index.php?act=seccode&op=makecodekey";
    }

    public static String getCodeImageUrl(String key) {
        // Math.random appends a value in [0, 1) as t, so repeated calls with one key almost surely
        // give different addresses, for example ...&k=abc&t=0.25. Note that the key goes in as k,
        // not key.
        return docUrl + "/mobile/index.php?act=seccode&op=makecode&k=" + key + "&t=" + Math.random();
    }

    public static String getFindPassword(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=send_reset_email";
    }

    public static String getFindPasswordSendSms(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=send_verify_code_sms";
    }

    public static String getFindPasswordCheckSms(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=check_sms_verify_code";
    }

    public static String getCheckAccount(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=check_username";
    }

    public static String getCheckEmail(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=check_email";
    }

    public static String getFindPasswordBySMS(){
        return docUrl + "/mobile/index.php?act=member_password_find&op=sms_reset_password";
    }

    public static String getArticleHelp(){
        // Takes no arguments; the help article list is always requested with ac_id=1.
        return htmlUrl + "/tmpl/article_list.html?ac_id=1";
    }

    public static String getBrowseUrl(){
        return docUrl + "/mobile/index.php?act=member_goodsbrowse&op=browse_list";
    }

    public static String getBrowseClearUrl(){
        return docUrl + "/mobile/index.php?act=member_goodsbrowse&op=browse_clearall";
    }

    public static String getFavoriteProductUrl(){
        return docUrl + "/mobile/index.php?act=member_favorites&op=favorites_list";
    }

    public static String getFavoriteShopUrl(){
        return htmlUrl + "/tmpl/member/favorites_store.html";
    }

    public static String getPackageOffer(String goodsId){
        return htmlUrl + "/tmpl/product_package.html?goods_id=" + goodsId;
    }

    public static String getNoticeUrl(){
        // The query value is a fixed comma-separated list of five names, and unlike getHomeUrl
        // this builder takes no key.
        return docUrl + "/mobile/index.php?act=home&op=message_list&query=cart,chat_count,all_unread_count,message,message_unread_count";
    }

    public static String getPackageOffer(String goodsId, String key){
        // This two-argument overload goes to the goods_bundling endpoint on docUrl, while
        // getPackageOffer(goodsId) returns the product_package.html page on htmlUrl.
        return docUrl + "/mobile/index.php?act=goods&op=goods_bundling&goods_id=" + goodsId + "&key=" + key;
    }

    /**
     * for message delete
     */
    public static String getMessageDeleteUrl(){
        return docUrl + "/mobile/index.php?act=member_chat&op=del_message";
    }

    public static String getServerNavigationConfig(){
        return docUrl + "/mobile/index.php?act=version&op=intercept_url_rule";
    }

    public static String getPay(){
        // Same address as getBuyPay.
        return docUrl + "/mobile/index.php?act=member_buy&op=pay";
    }
}
