// Stand-in for Alipay's payment SDK, which no registry here serves; a billing service is not rebuilt.
// It takes the order string and answers not paid, with a message, every time; only a test's own call
// (answerPaidForTest) makes it answer paid. It grants nothing: VIP comes from the server alone.
package com.alipay.pay;

import android.os.Looper;

public final class AliPay {

    public static final class Result {
        public final boolean paid;
        public final String message;

        Result(boolean paid, String message) {
            this.paid = paid;
            this.message = message;
        }
    }

    private static boolean answerPaid;

    private AliPay() {
    }

    /** A test's own call: the next payments answer paid (true) or not paid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Pays the order; it blocks as the SDK does, so it is called off the main thread. */
    public static Result pay(String orderInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AliPay.pay must not be called on the main thread");
        }
        if (orderInfo == null || orderInfo.trim().isEmpty()) {
            return new Result(false, "订单信息有误");
        }
        return answerPaid ? new Result(true, "支付成功") : new Result(false, "支付未完成：支付宝支付暂不可用");
    }
}
