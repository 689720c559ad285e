/* Part of the replacement for the dealer server (see DealerServer): contact numbers, agreement texts and the help page. */
package dealerserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings area: the contact phone list, the agreement texts and the help centre page.
 * Seed sections: phones (phonename, phonenumber), instructions (instruction_name,
 * instruction_content; the names are the app's R.string.protocol_* texts), help_topics (title, content).
 */
final class SettingsActions {

    private SettingsActions() {
    }

    static void register(DealerServer s) {
        s.on("contactHS", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> p : s.table("phones")) {
                list.add(DealerServer.map("phonename", p.get("phonename"), "phonenumber", p.get("phonenumber")));
            }
            return DealerServer.map("queryResult", "YES", "error", "", "queryList", list);
        });
        s.on("protocolName", req -> {
            Map<String, Object> found = s.row("instructions", "instruction_name", req.get("instruction_name"));
            if (found == null) {
                return DealerServer.map("queryResult", "NO", "error", "没有找到协议：" + req.get("instruction_name"));
            }
            return DealerServer.map("queryResult", "YES", "error", "",
                    "mobileInstruction", DealerServer.map("instruction_content", found.get("instruction_content")));
        });
        s.on("mobileHelp_index.action", req -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>帮助中心</title></head><body>");
            for (Map<String, Object> t : s.table("help_topics")) {
                html.append("<h3>").append(t.get("title")).append("</h3><p>").append(t.get("content")).append("</p>");
            }
            return html.append("</body></html>").toString();
        });
    }
}
