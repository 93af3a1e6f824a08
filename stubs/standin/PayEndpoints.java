package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in backend (see BackendServer): items, point orders made and verified in
 * memory, the external pay app of each game (googleplay_change) and its APK, purchase feedback,
 * and the per-game in-app review switch.
 */
public class PayEndpoints {
    /** item code -> {amount, currency} */
    public static final Map<String, String[]> items = new ConcurrentHashMap<>();
    /** order id -> item code, for orders made and not yet verified */
    public static final Map<String, String> openOrders = new ConcurrentHashMap<>();
    /** order ids verified by setReceipt, in order */
    public static final List<String> paidOrders = new ArrayList<>();
    /** purchaseData received by googlePayFeedback */
    public static final List<String> feedback = new ArrayList<>();
    /** game code -> package of its external pay app; a game without one gets an error */
    public static final Map<String, String> payApps = new ConcurrentHashMap<>();
    /** game code -> review status ("1": ask for a review) */
    public static final Map<String, String> reviewStatus = new ConcurrentHashMap<>();
    static final AtomicInteger nextOrder = new AtomicInteger(1000);
    public static final byte[] APK = "stand-in pay app apk".getBytes(StandardCharsets.UTF_8);

    public static void register() {
        items.put("gem60", new String[]{"0.99", "USD"});

        BackendServer.on("iapGc/v2/getProductID.do", request -> {
            String[] item = items.get(request.get("itemCode"));
            if (item == null) {
                return answer("1001", "unknown item").toString();
            }
            return answer("1000", "ok").put("itemCode", request.get("itemCode"))
                    .put("amount", item[0]).put("currency", item[1]).toString();
        });
        BackendServer.on("iapGc/v2/initPayToGameGooglePay.do", request -> {
            String[] item = items.get(request.get("itemCode"));
            if (request.get("roleid").isEmpty()) {
                return answer("1003", "no role to credit").toString();
            }
            if (item == null || !item[0].equals(request.get("money"))) {
                return answer("1002", "order rejected").toString();
            }
            String orderId = "LP" + nextOrder.incrementAndGet();
            openOrders.put(orderId, request.get("itemCode"));
            return answer("9", "pay with points").put("lunplayOrderId", orderId).toString();
        });
        BackendServer.on("gpcc/googleplay_change.do", request -> {
            String app = payApps.get(request.get("gameCode"));
            if (app == null) {
                return answer("0", "no pay app").toString();
            }
            return answer("1", "ok").put("packageName", app)
                    .put("url", BackendServer.baseUrl + "cdn/pay/app.apk").put("dialogContent", "Install the pay app").toString();
        });
        BackendServer.on("pay/app.apk", request -> APK);
        // the order is named by orderID, or (a resent record has none) by the purchase's "orderId"
        BackendServer.on("iapGc/v2/setReceipt.do", request -> {
            String orderId = request.get("orderID");
            if (orderId.isEmpty() && !request.get("purchaseData").isEmpty()) {
                orderId = new JSONObject(request.get("purchaseData")).optString("orderId");
            }
            String itemCode = openOrders.get(orderId);
            if (itemCode == null || request.get("dataSignature").isEmpty()) {
                return answer("2", "order not found").toString();
            }
            openOrders.remove(orderId);
            synchronized (paidOrders) {
                paidOrders.add(orderId);
            }
            return answer("1", "ok").put("lpoint", items.get(itemCode)[0]).toString();
        });
        BackendServer.on("iapGc/v2/googlePayFeedBack.do", request -> {
            synchronized (feedback) {
                feedback.add(request.get("purchaseData"));
            }
            return answer("1", "ok").toString();
        });
        BackendServer.on("switchSDK/goEvaluation.do", request ->
                answer("1000", "ok").put("status", reviewStatus.getOrDefault(request.get("gameCode"), "0")).toString());
    }

    static JSONObject answer(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }
}
