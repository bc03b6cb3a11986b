package cn.com.belrotor.zhimerchant.utils;

/**
 * Order state codes; PushUtils' orderState switch uses the same values.
 */
public class NumberUtil {

    //订单状态
    public static final int HANDLE = 0;// 未处理
    public static final int SEND = 1;//已配送
    public static final int DISABLE = 2;//无效
    public static final int FINISHED = 3;//已完成
}
