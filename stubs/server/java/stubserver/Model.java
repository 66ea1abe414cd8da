// Stands in for the app's own HTTP server (which cannot be had): the in-memory records it keeps.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Plain records of the stand-in server's state. Times are epoch ms. */
final class Model {
    private Model() {
    }

    static class User {
        String id, phone = "", nickName, avatarUrl, status = "new", inviterId;
        String payeeAccount = "", payeeRealName = "";
        int vipLevel;
        long vipExpire, created;
        BigDecimal balance = BigDecimal.ZERO;
        boolean checked;
        // Self-checkout (check stand) settings.
        boolean standActive;
        String standAvatar, standNick, standReceive = "own", standAddressId;
        final List<JSONObject> ledger = new ArrayList<>();
        final List<String> follows = new ArrayList<>();
    }

    static class Activity {
        String id, brandId, title, logoUrl, content, tag;
        List<String> pics;
        long start, end;
        final List<Goods> goods = new ArrayList<>();

        boolean live(long now) {
            return start <= now && now <= end;
        }
    }

    static class Goods {
        String id, name, content, code, publishDate;
        Activity act;
        BigDecimal sale, market, terminal, terminal2, service;
        List<String> pics;
        final List<Sku> skus = new ArrayList<>();

        boolean hasStock() {
            for (Sku s : skus) {
                if (s.stock > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    static class Sku {
        String id, name;
        int stock;
        Goods goods;
    }

    /** A cart row, a recycle-list row or an order line. */
    static class Line {
        String id, userId, remark = "";
        Sku sku;
        long time;
        // Order lines only: price snapshot and "unshipped" / "shipped" / "received".
        BigDecimal price, service;
        String state = "unshipped";
    }

    static class Address {
        String id, userId, userName, phone, street, provinceId, cityId, distId;
        long touched;
    }

    record Region(String id, String name, String parentId) {
    }

    static class Order {
        String id, userId, status, payUniqueId, payChannel = "", expressName = "", expressNo = "";
        long created, deadline, payTime;
        /** Address snapshot {userName, phone, fullAddress}. */
        JSONObject addr;
        BigDecimal goodsTotal, serviceTotal, freight, total;
        final List<Line> lines = new ArrayList<>();
        /** Trace entries {time ms, text}, oldest first. */
        final List<Object[]> trace = new ArrayList<>();
    }

    static class VipOrder {
        String id, userId, state = "created", payUniqueId;
        int level;
        BigDecimal price;
    }

    static class Invite {
        String code, ownerId, month, usedBy;
        long usedAt;
    }

    /** An SMS code sent: purpose "login", "wxbind" or "withdraw"; userId, amount, account may be null. */
    record Sms(String phone, String code, String purpose, String userId, String amount, String account, long expires) {
    }
}
