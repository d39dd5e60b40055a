/*
 * Part of the chat server stand-in (ChatServer): the agent and the robot of the service desk.
 * A small rule-based responder: each reply is worked out from what the visitor wrote (keywords,
 * order numbers, the text itself) or sent (the file's kind and size), never a fixed transcript.
 * A visitor who thanks or says goodbye gets a farewell and is asked to rate the chat.
 */
package chat;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAgent {

    /** What the agent answers, and whether it asks for a rating. */
    public static class Reply {
        public final String text;
        public final boolean askRating;

        Reply(String text, boolean askRating) {
            this.text = text;
            this.askRating = askRating;
        }
    }

    private static final Pattern NUMBER = Pattern.compile("\\d{6,}");

    private static boolean has(String text, String... words) {
        String lower = text.toLowerCase();
        for (String word : words) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The agent's reply to one visitor message or upload. */
    static Reply answer(String agentName, String type, String text, Map<String, String> upload, byte[] data) {
        if ("chat.upload".equals(type) && upload != null) {
            String kind = upload.get("type") != null && upload.get("type").startsWith("audio") ? "语音" : "图片";
            long kb = data != null ? (data.length + 1023) / 1024 : 0;
            return new Reply("收到您的" + kind + "「" + upload.get("name") + "」（" + kb + " KB），我看一下。", false);
        }
        String t = text == null ? "" : text.trim();
        Matcher number = NUMBER.matcher(t);
        if (has(t, "谢谢", "再见", "thank", "bye")) {
            return new Reply("不客气，很高兴为您服务！请为" + agentName + "的服务评价。", true);
        } else if (has(t, "订单", "order")) {
            return new Reply(number.find() ? "我查一下订单 " + number.group() + " 的情况，请稍等。"
                    : "请告诉我您的订单号，我来为您查询。", false);
        } else if (has(t, "退货", "退款", "refund", "return")) {
            return new Reply("退货退款请在订单详情里提交申请" + (number.find() ? "（订单 " + number.group() + "）" : "")
                    + "，审核通过后原路退回。", false);
        } else if (has(t, "物流", "快递", "发货", "ship")) {
            return new Reply("保税仓发货后 3-5 天送达，" + (number.find() ? "运单 " + number.group() + " 我帮您跟进。"
                    : "可在订单详情查看物流。"), false);
        } else if (has(t, "你好", "您好", "在吗", "hello", "hi")) {
            return new Reply("您好，我是" + agentName + "，请问有什么可以帮您？", false);
        }
        return new Reply("您说的是「" + t + "」，我正在为您处理，请稍候。", false);
    }

    /** The robot's answer to a question. */
    static String robotAnswer(String question) {
        String q = question == null ? "" : question.trim();
        if (has(q, "运费", "邮费", "包邮")) {
            return "单笔订单满 99 元包邮，不满收 10 元运费。";
        } else if (has(q, "关税", "税")) {
            return "跨境商品按商品价格的 11.9% 收取综合税，结算页会列出。";
        } else if (has(q, "退货", "退款")) {
            return "签收后 7 天内可申请退货，在订单详情里提交。";
        } else if (has(q, "发货", "物流", "快递")) {
            return "下单后 48 小时内发货，物流信息在订单详情里。";
        }
        return "抱歉，我还没学会回答「" + q + "」，您可以点「转人工」找客服。";
    }
}
