/* Part of the replacement for the dealer server (see DealerServer): the account statements' reports. */
package dealerserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Statements area: the six detail reports and the dealer completion ratio. Seed sections
 * report_jk, report_fh, report_fp, report_yh, report_cdjp, report_bzj and report_wcl hold rows
 * with the keys the screens read, plus custid (and pk_corp where the row has no company key of its
 * own) for filtering. Rows match the request's custid, pk_corp and startDate..endDate (yyyy-MM-dd,
 * on the report's date key); pageNum is the 1-based first row, pageSize the count; totals are sums
 * over every matching row.
 */
final class ReportActions {

    private ReportActions() {
    }

    static void register(DealerServer s) {
        report(s, "JKdetail.action#getCommitFundDetail", "report_jk", "TJDATE", "PK_CORP", "total", "MNY");
        report(s, "FHdetail.action#getSendCommitdityDetail", "report_fh", "tjdate", "pk_corp", "total", "noutnum");
        report(s, "FPdetail.action#getInvoicesDetail", "report_fp", "tjdate", "pk_corp", "total", "ntotalsummny", "num", "nnumber");
        report(s, "YHdetail.action#getPreferentialDetail", "report_yh", "dbilldate", "pk_corp", "total", "nsubmny", "ntotal", "ntotalsubmny");
        report(s, "CDJPdetail.action#getCDJPDetail", "report_cdjp", "begindate", "pk_corp", "total", "nbounsmny");
        report(s, "BZJdetail.action#getPledgeMoneyDetail", "report_bzj", "tjdate", "pk_corp");
        report(s, "WCLdetail.action#getDealerFinishRatioDetail", "report_wcl", "month", "pk_corp");
    }

    /** totals: pairs of answer key and the row key summed into it. */
    private static void report(DealerServer s, String action, String section, String dateKey, String corpKey, String... totals) {
        s.on(action, req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> row : s.rows(section, "custid", req.get("custid"))) {
                String date = String.valueOf(row.get(dateKey));
                if ((req.get("pk_corp").isEmpty() || req.get("pk_corp").equals(String.valueOf(row.get(corpKey))))
                        && (req.get("startDate").isEmpty() || date.compareTo(req.get("startDate")) >= 0)
                        && (req.get("endDate").isEmpty() || date.compareTo(req.get("endDate")) <= 0)) {
                    found.add(row);
                }
            }
            found.sort(Comparator.comparing(row -> String.valueOf(row.get(dateKey))));
            Map<String, Object> answer = DealerServer.map("queryResult", "YES", "error", "");
            for (int i = 0; i + 1 < totals.length; i += 2) {
                double sum = 0;
                for (Map<String, Object> row : found) {
                    sum += Double.parseDouble(String.valueOf(row.get(totals[i + 1])));
                }
                answer.put(totals[i], String.format("%.2f", sum));
            }
            answer.put("list", DealerServer.page(found, req.getInt("pageNum", 1) - 1, req.getInt("pageSize", 25)));
            return answer;
        });
    }
}
