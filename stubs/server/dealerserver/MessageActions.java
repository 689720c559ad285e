/* Part of the replacement for the dealer server (see DealerServer): messages and feedback. */
package dealerserver;

import static dealerserver.DealerServer.map;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages and feedback. Seed sections: messages (username, pk_notification, resourceID, title,
 * message_type, message_source, message_content, sendtime, status 已接收/已查看, isturn 是/否,
 * returncontent) and feedback (feedbackId, mobileUserId = the user's pk_user, feedbackType,
 * content, contactInfo, createTime, processes, answers, solveTime, updateTime).
 */
final class MessageActions {

    private static final String[] FEEDBACK_KEYS = {"answers", "contactInfo", "content", "createTime", "feedbackId",
            "feedbackType", "image1", "image2", "image3", "image4", "image5", "processes", "solveTime", "updateTime"};

    private MessageActions() {
    }

    static void register(DealerServer s) {
        s.on("queryMessage", req -> {
            if (s.row("users", "username", req.get("username")) == null) {
                return map("queryResult", "NO", "error", "用户不存在");
            }
            String status = req.get("status");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : s.rows("messages", "username", req.get("username"))) {
                if (status.isEmpty() || status.equals("all") || status.equals(m.get("status"))) {
                    Map<String, Object> row = new LinkedHashMap<>(m);
                    row.put("ddate", String.valueOf(m.get("sendtime")).substring(0, 10));
                    list.add(row);
                }
            }
            list.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("sendtime"))).reversed());
            return map("queryResult", "YES", "error", "", "messageList", list);
        });
        s.on("SendMessage", req -> {
            Map<String, Object> m = message(s, req);
            String content = req.get("returncontent").trim();
            String error = m == null ? "消息不存在" : !"是".equals(m.get("isturn")) ? "该消息无需回复"
                    : !String.valueOf(m.get("returncontent")).trim().isEmpty() ? "该消息已回复"
                    : content.isEmpty() ? "回复内容不能为空" : null;
            if (error != null) {
                return map("returnMessageResult", "NO", "error", error);
            }
            m.put("returncontent", content);
            return map("returnMessageResult", "YES", "error", "");
        });
        s.on("UpdateMessage", req -> {
            Map<String, Object> m = message(s, req);
            String status = req.get("status");
            if (m == null || !(status.equals("已接收") || status.equals("已查看"))) {
                return map("returnMessageResult", "NO", "error", m == null ? "消息不存在" : "消息状态无效");
            }
            m.put("status", status);
            return map("returnMessageResult", "YES", "error", "");
        });
        s.on("addFeedback", req -> {
            String content = req.get("content").trim();
            if (s.row("users", "pk_user", req.get("mobileUserId")) == null || content.isEmpty()) {
                return map("resultState", "NO", "error", content.isEmpty() ? "反馈内容不能为空" : "用户不存在");
            }
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            String id = String.format("F%03d", s.table("feedback").size() + 1);
            s.table("feedback").add(map("feedbackId", id, "mobileUserId", req.get("mobileUserId"),
                    "feedbackType", req.get("feedbackType"), "content", content, "contactInfo", req.get("contactInfo"),
                    "createTime", now, "updateTime", now, "processes", "待处理"));
            return map("resultState", "YES", "error", "", "feedbackId", id);
        });
        s.on("Feedback", req -> {
            if (s.row("users", "pk_user", req.get("mobileUserId")) == null) {
                return map("resultState", "NO", "error", "用户不存在");
            }
            List<Map<String, Object>> mine = s.rows("feedback", "mobileUserId", req.get("mobileUserId"));
            mine.sort(Comparator.comparing((Map<String, Object> f) -> String.valueOf(f.get("createTime"))).reversed());
            int size = Math.max(1, req.getInt("pageSize", 10));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : DealerServer.page(mine, (Math.max(1, req.getInt("pageNum", 1)) - 1) * size, size)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : FEEDBACK_KEYS) {
                    row.put(key, f.get(key));
                }
                list.add(row);
            }
            return map("resultState", "YES", "error", "", "feedbackList", list);
        });
    }

    /** The user's message that the request names. */
    private static Map<String, Object> message(DealerServer s, DealerServer.Request req) {
        for (Map<String, Object> m : s.rows("messages", "username", req.get("username"))) {
            if (req.get("pk_notification").equals(m.get("pk_notification"))) {
                return m;
            }
        }
        return null;
    }
}
