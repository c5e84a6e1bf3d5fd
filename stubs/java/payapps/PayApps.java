// Stand-in for the payment apps (Alipay, UnionPay, WeChat Pay), billing services that are not
// rebuilt here: it takes the signed order and returns at once without paying, so the order stays
// unpaid on the server.
package payapps;

import android.content.Context;

public class PayApps {

    public static void pay(Context context, String channel, Object signedOrder) {
    }
}
