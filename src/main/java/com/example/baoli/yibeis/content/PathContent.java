/*
 * Builds the server URLs the app requests, through public static fields and static methods that
 * return strings. Most URLs start from DOMAINNAME, which the yibeis.server system property can
 * override. The verification, user, order and order-item prefixes are built from it once at class
 * load, while goods and category paths are joined to it on each call. No method sends a request or
 * encodes its arguments.
 */
package com.example.baoli.yibeis.content;

public class PathContent {
    /**
     * Full product-list URL on a separate host, independent of DOMAINNAME; its query holds exactly
     * one page=1, which getPath rewrites.
     */
    public static  String SINGLE_ITEM="http://api.nanyibang.com/single-product?age=15&cate_id=24&height=170&page=1&selectType=default&skin_type=1&style=1&system_name=android&versionCode=189&weight=60";
    public static String getPath(int page){
      // Swaps the page=1 text for the given number, so getPath(3) gives ...&page=3&selectType=...;
      // because SINGLE_ITEM is not final, a reassigned value without page=1 comes back unchanged.
      return   SINGLE_ITEM.replace("page=1","page="+page);
    }
    /**
     * Read once at class initialization, so setting the yibeis.server property afterwards has no
     * effect here.
     */
    public static String DOMAINNAME=System.getProperty("yibeis.server", "http://203.0.113.10");
    /**
     * Relative path, joined to DOMAINNAME inside each method rather than here.
     */
    public static String GOODSCAT="/api/goodsCat";
    public static String GOODS="/api/goods";
    /**
     * Frozen from DOMAINNAME at class load, like USER, ORDER and ORDERITEM, so a later
     * reassignment of DOMAINNAME does not reach these prefixes.
     */
    public static String MOBILEVERIFY=DOMAINNAME+"/api/mobileVerify";
    public static String USER=DOMAINNAME+"/api/user";
    private static String ORDER=DOMAINNAME+"/api/order";
    private static String ORDERITEM=DOMAINNAME+"/api/orderItem";
    public static String getByKey(){
        return DOMAINNAME+"/api/config/getByKey";
    }
    public static String getByKeyurl(){
        return DOMAINNAME+"/api/config/getByKey?key=layout.home.data";
    }

    /**
     * 获取 商品分类 列表
     */
    public static String getClassifyList(int parentId){
        // For parentId 5 this yields DOMAINNAME followed by /api/goodsCat/getList?parentId=5.
        return DOMAINNAME+GOODSCAT+"/getList?parentId="+parentId;
    }

    /**
     * 获取 商品列表
     */
    public static String getList(int catId){
        return DOMAINNAME+GOODS+"/getList?catId="+catId;
    }

    /**
     * 获取 商品列表2
     */
    public static String getList2( String goodsName){
        // The name is appended verbatim, so any encoding must happen before the call.
        return DOMAINNAME+GOODS+"/getList?goodsName="+goodsName;
    }
    /**
     * 获取 商品列表3
     */
    public static String getList3( ){
        return DOMAINNAME+GOODS+"/getList";
    }
    public static String getClassifyDetail(String page) {
        return DOMAINNAME+GOODSCAT+"/getById";
    }
    /**
     * 获取 商品详情
     */
    public static String getById(int goodsId){
        // Goods detail; the no-argument getById below returns the order detail path, so the
        // overload chosen picks the resource.
        return DOMAINNAME+GOODS+"/getById?goodsId="+goodsId;
    }

    /**
     * 获取 验证码
     */
    public static String sendVerifyCode(String number){
        return MOBILEVERIFY+"/sendVerifyCode?mobile="+number;
    }
    public static String getEvidence(){
        // Ends in a bare question mark, so appended query text follows it directly.
        return MOBILEVERIFY+"/getEvidence?";
    }
    public static String modifyPasswordByMobile(){
        return USER+"/modifyPasswordByMobile";
    }
    public static String getLoginStatus(){
        return USER+"/getLoginStatus";
    }
    public static String loginByMobileAndVerifyCode(){
        return USER+"/loginByMobileAndVerifyCode";
    }
    public static String loginByToken(){
        return USER+"/loginByToken";
    }
    public static String loginByOpenId(){
        return USER+"/loginByOpenId";
    }
    public static String registerByMobileAndVerifyCode(){
        return USER+"/registerByMobileAndVerifyCode";
    }
    public static String modifyMobile(){
        return USER+"/modifyMobile";
    }
    public static String addCartItem(){
        return USER+"/addCartItem";
    }
    public static String getCart(){
        return USER+"/getCart";
    }
    public static String clearCart(){
        return USER+"/clearCart";
    }
    public static String loginByMobileAndPassword(){
        return USER+"/loginByMobileAndPassword";
    }
    public static String edit(){
        return USER+"/edit";
    }
    public static String modifyPasswordByPassword(){
        return USER+"/modifyPasswordByPassword";
    }
    public static String getUploadUrl(){
        return USER+"/getUploadUrl";
    }
    public static String submit(){
        return ORDER+"/submit";
    }
    public static String getOrderList(){
        return ORDER+"/getList";
    }
    public static String getById(){
        return ORDER+"/getById";
    }
    public static String getListCount(){
        return ORDER+"/getListCount";
    }
    public static String closeOrder(){
        return ORDER+"/close";
    }
    public static String delete(){
        return ORDER+"/delete";
    }
    public static String confirmReceipt() {
        return ORDER+"/confirmReceipt";
    }
    public static String getAliPayParameterForOrder() {
        return ORDER+"/getAliPayParameterForOrder";
    }
    public static String getWeixinParameterForOrder() {
        return ORDER+"/getWeixinParameterForOrder";
    }
    public static String cashOnDelivery() {
        return ORDER+"/cashOnDelivery";
    }
    public static String firstComment() {
        return ORDERITEM+"/firstComment";
    }

    public static String getCommentList() {
        return ORDERITEM+"/getCommentList";
    }

    /**
     * Same URL as getByKey and getBuyKey, without the key parameter that getByKeyurl adds.
     */
    public static String getBuyKeyversion() {
        return DOMAINNAME+"/api/config/getByKey";
    }

    public static String getBuyKey() {
        return DOMAINNAME+"/api/config/getByKey";
    }
}
