/*
 * Pairs each integer API code with the request class that builds it: every constant carries an
 * @ApiClass annotation whose ApiClassName names that class, and the class extends BaseApiRegistry.
 * The request classes shown in this package each extend BaseApi and implement
 * invokeWithArgs(Object...), casting positional arguments in a fixed order, so a caller using a
 * code must pass arguments that match that class's invokeWithArgs. Codes fall in two bands, 1 to
 * 34 plus 68, and 201 to 258; each value appears once, so a new entry needs an unused number.
 */
package com.pelbelor.hyw.aphone.api;

import com.pelbelor.hyw.aphone.message.MessageCategoriesRequest;
import com.pelbelor.hyw.aphone.message.MessageListRequest;
import com.pelbelor.hyw.aphone.message.UnReadMessageRequest;
import com.pelbelor.hyw.aphone.pay.AlipayOrderRequest;
import com.pelbelor.hyw.aphone.pay.UnionPayOrderRequest;
import com.pelbelor.hyw.aphone.pay.WxPayOrderRequest;
import com.pelbelor.hyw.aphone.api.recharge.Api33Request;
import com.pelbelor.hyw.aphone.api.user.Api247Request;
import com.pelbelor.hyw.aphone.api.user.Api258Request;

import zhl.common.request.ApiClass;
import zhl.common.request.BaseApiRegistry;

/**
 * Description: 所有的接口都需要注册在这里，否则不能使用
 */
public class ApiRegistry extends BaseApiRegistry {

    /**
     * 登录校验接口
     */
    @ApiClass(ApiClassName = LoginVerifyRequest.class)
    public static final int API_CODE_201 = 201;


    /**
     * Codes 202 and 203 map to classes in the user package, written with fully qualified names
     * because they are not imported.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api202Request.class)
    public static final int API_CODE_202 = 202;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api203Request.class)
    public static final int API_CODE_203 = 203;

    /**
     * 获取分享内容配置接口
     **/
    @ApiClass(ApiClassName = ShareConfigListRequest.class)
    public static final int API_CODE_214 = 214;

    /**
     * 支付宝签名接口
     **/
    @ApiClass(ApiClassName = AlipayOrderRequest.class)
    public static final int API_CODE_225 = 225;

    /**
     * 银联签名接口
     **/
    @ApiClass(ApiClassName = UnionPayOrderRequest.class)
    public static final int API_CODE_226 = 226;

    /**
     * 微信支付签名接口
     **/
    @ApiClass(ApiClassName = WxPayOrderRequest.class)
    public static final int API_CODE_227 = 227;

    /**
     * Api247Request is imported, so it is named without its package; 248 next uses the full name
     * from the user package.
     */
    @ApiClass(ApiClassName = Api247Request.class)
    public static final int API_CODE_247 = 247;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api248Request.class)
    public static final int API_CODE_248 = 248;

    /**
     * Codes 249 and 250 map to classes in the common package.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api249Request.class)
    public static final int API_CODE_249 = 249;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api250Request.class)
    public static final int API_CODE_250 = 250;

    /**
     * 获取分类目录的ID
     **/
    @ApiClass(ApiClassName = MessageCategoriesRequest.class)
    public static final int API_CODE_251 = 251;

    /**
     * 消息目录接口
     **/
    @ApiClass(ApiClassName = MessageListRequest.class)
    public static final int API_CODE_252 = 252;

    /**
     * 根据目录把信息批量标记为已读接口
     **/
    @ApiClass(ApiClassName = ReadMessageByCategoryRequest.class)
    public static final int API_CODE_253 = 253;


    /**
     * Codes 254 and 255 also map to classes in the common package, while 256 below uses the user
     * package.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api254Request.class)
    public static final int API_CODE_254 = 254;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api255Request.class)
    public static final int API_CODE_255 = 255;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api256Request.class)
    public static final int API_CODE_256 = 256;

    /**
     * 获取未阅读的消息数
     **/
    @ApiClass(ApiClassName = UnReadMessageRequest.class)
    public static final int API_CODE_257 = 257;


    /**
     * Api258Request is imported from the user package, which is why its name is short here.
     */
    @ApiClass(ApiClassName = Api258Request.class)
    public static final int API_CODE_258 = 258;

    /**
     * 热更新
     */
    @ApiClass(ApiClassName = RestorePackageRequest.class)
    public static final int RESTORE_PACKAGE_CODE = 1;

    /**
     * 获取信息
     */
    @ApiClass(ApiClassName = ApkVersionRequest.class)
    public static final int APK_VERSION_CODE = 2;

    /**
     * 微信绑定检测 ifhasbindweixnopenid
     */
    @ApiClass(ApiClassName = WeixinBindCheckRequest.class)
    public static final int WEIXIN_BIND_CHECK_CODE = 3;

    /**
     * Codes 4 to 7 map to account package classes; this 4 is a registry code, separate from
     * AdConfigRequest.AD_TYPE_FOUR, which shares the number but is sent as a request parameter.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.account.Api4Request.class)
    public static final int API_CODE_4 = 4;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.account.Api5Request.class)
    public static final int API_CODE_5 = 5;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.account.Api6Request.class)
    public static final int API_CODE_6 = 6;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.account.Api7Request.class)
    public static final int API_CODE_7 = 7;

    /**
     * Code 8 maps to the user package, between the account entries before it and the common
     * entries after it.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api8Request.class)
    public static final int API_CODE_8 = 8;

    /**
     * Codes 9 to 16 all map to classes in the common package.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api9Request.class)
    public static final int API_CODE_9 = 9;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api10Request.class)
    public static final int API_CODE_10 = 10;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api11Request.class)
    public static final int API_CODE_11 = 11;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api12Request.class)
    public static final int API_CODE_12 = 12;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api13Request.class)
    public static final int API_CODE_13 = 13;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api14Request.class)
    public static final int API_CODE_14 = 14;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api15Request.class)
    public static final int API_CODE_15 = 15;


    /**
     * Code 16 closes the common run; codes 17, 18, 21 to 24, 27, 30 and 68 use classes from this
     * same package, referenced by simple name.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.common.Api16Request.class)
    public static final int API_CODE_16 = 16;

    /**
     * 发送短信验证码
     */
    @ApiClass(ApiClassName = ApplyRegistRequest.class)
    public static final int API_CODE_17 = 17;

    /**
     * 校验短信验证码
     */
    @ApiClass(ApiClassName = CheckMsgCodeRequest.class)
    public static final int API_CODE_18 = 18;


    /**
     * Codes 19 and 20 map to user package classes.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api19Request.class)
    public static final int API_CODE_19 = 19;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api20Request.class)
    public static final int API_CODE_20 = 20;


    /**
     * 提交绑定信息
     */
    @ApiClass(ApiClassName = SubmitBindingInfoRequest.class)
    public static final int API_CODE_21 = 21;


    /**
     * 上传图片文件
     */
    @ApiClass(ApiClassName = UploadFileRequest.class)
    public static final int API_CODE_22 = 22;


    /**
     * 获取广告配置
     */
    @ApiClass(ApiClassName = AdConfigRequest.class)
    public static final int API_CODE_23 = 23;

    /**
     * 根据短信验证码获取Token
     */
    @ApiClass(ApiClassName = UserTokenBySmsRequest.class)
    public static final int API_CODE_24 = 24;

    /**
     * Codes 25 and 26 map to user package classes, as do 28 and 29 further down.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api25Request.class)
    public static final int API_CODE_25 = 25;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api26Request.class)
    public static final int API_CODE_26 = 26;


    /**
     * 获取父母地址
     */
    @ApiClass(ApiClassName = ParentAddressRequest.class)
    public static final int API_CODE_27 = 27;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api28Request.class)
    public static final int API_CODE_28 = 28;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.user.Api29Request.class)
    public static final int API_CODE_29 = 29;


    /**
     * 获取分享内容配置
     */
    @ApiClass(ApiClassName = ShareConfigRequest.class)
    public static final int API_CODE_30 = 30;


    /**
     * Codes 31 to 34 map to classes in the recharge package; only Api33Request is imported, so it
     * alone appears without its package.
     */
    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.recharge.Api31Request.class)
    public static final int API_CODE_31 = 31;

    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.recharge.Api32Request.class)
    public static final int API_CODE_32 = 32;


    @ApiClass(ApiClassName = Api33Request.class)
    public static final int API_CODE_33 = 33;


    @ApiClass(ApiClassName = com.pelbelor.hyw.aphone.api.recharge.Api34Request.class)
    public static final int API_CODE_34 = 34;


    /**
     * 通过订单号获取订单状态
     */
    @ApiClass(ApiClassName = OrderStatusRequest.class)
    public static final int API_CODE_68 = 68;


}
