package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the AI tutor backend (the endpoints of com.lib.aitutor.api.AiTutorApi). Answers are
 * computed from what is sent; nothing is canned except the writing and feedback configs (config
 * lists, like any config endpoint). Requests are read with {@link Json}.
 *
 * Registration: AppServer calls {@code AiTutorHandlers.register(server)} once on its
 * {@link HttpServer} (JDK built-in) before {@code server.start()}.
 *
 * Envelope: non-stream replies are one JSON object {"code":200,"message":"ok","data":{...}}.
 * Stream replies (the seven @Streaming calls) are text/plain, one such envelope per line ("\n"
 * terminated), flushed line by line 40 ms apart; the last data line carries "finish":true. A
 * failure inside a stream is a line {"code":N,"message":"..."} (N != 200), which the app's
 * per-line decode turns into a RemoteCodeException.
 *
 * Recognition of an image: if the uploaded bytes are UTF-8 text, that text is the page (one
 * question / expression per line); if they are a PNG or JPEG, {@link Ocr} reads its lines, and
 * each line's box is its frame. An image without text yields no questions.
 */
public final class AiTutorHandlers {

    private AiTutorHandlers() {
    }

    /** True once POST /app/user/adult accepted an adult ID; lib's user-info handler may read it. */
    public static volatile boolean adultVerified = false;

    /** This server's address: a bare upload key (what the app sends as "file") is read from its /files/. */
    private static volatile String base = "";

    public static void register(HttpServer server) {
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/app/config/writing", ex -> json(ex, ok(writingConfig())));
        server.createContext("/app/feature/recogWordMulti", ex -> json(ex, picToWord(body(ex))));
        server.createContext("/app/feature/math", ex -> json(ex, arithmetic(body(ex))));
        server.createContext("/app/user/adult", ex -> json(ex, adultAuth(body(ex))));
        server.createContext("/app/feature/question/answer", stream(b -> questionAnswer(b, false)));
        server.createContext("/app/feature/homework/correction", stream(b -> questionAnswer(b, true)));
        server.createContext("/app/feature/knowledge", stream(AiTutorHandlers::knowledge));
        server.createContext("/app/feature/writing/correction/chinese", stream(AiTutorHandlers::chineseCorrection));
        server.createContext("/app/feature/writing/correction/polish", stream(AiTutorHandlers::polish));
        server.createContext("/app/feature/writing/correction/english", stream(AiTutorHandlers::englishCorrection));
        server.createContext("/app/feature/writing", stream(AiTutorHandlers::writing));
    }

    interface Lines {
        List<String> make(String body) throws IOException;
    }

    // ---------------------------------------------------------------- non-stream endpoints

    /** The problem-feedback options of each AI tutor feature (GET /app/config/feedback). */
    static String feedbackConfig() {
        StringBuilder sb = new StringBuilder("{\"options\":[");
        String[] types = {"QUESTION_ANSWER", "HOMEWORK_CORRECTION", "ARITHMETIC_CORRECTION", "WRITING_CORRECTION",
                "CHINESE_WRITING", "ENGLISH_WRITING"};
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(',');
            sb.append("{\"featureType\":").append(q(types[i])).append(",\"list\":")
                    .append(strList(List.of("识别错误", "答案错误", "解析看不懂", "其他问题"))).append('}');
        }
        return sb.append("]}").toString();
    }

    static String writingConfig() {
        StringBuilder sb = new StringBuilder("{\"zh\":{\"word\":[");
        int[] zhWords = {300, 400, 500, 600, 800};
        for (int i = 0; i < zhWords.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(item(zhWords[i] + "字", String.valueOf(zhWords[i]), ""));
        }
        sb.append("],\"type\":[");
        String[][] types = {{"记叙文", "文体"}, {"说明文", "文体"}, {"议论文", "文体"}, {"写人", "题材"}, {"写景", "题材"}};
        for (int i = 0; i < types.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(item(types[i][0], types[i][0], types[i][1]));
        }
        sb.append("],\"content\":\"请输入作文题目或要求\"},\"en\":{\"word\":[");
        int[] enWords = {80, 100, 120, 150};
        for (int i = 0; i < enWords.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(item(enWords[i] + " words", String.valueOf(enWords[i]), ""));
        }
        sb.append("],\"grade\":[");
        String[][] grades = {{"三年级", "grade3", "小学"}, {"六年级", "grade6", "小学"}, {"初一", "grade7", "初中"}, {"高一", "grade10", "高中"}};
        for (int i = 0; i < grades.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(item(grades[i][0], grades[i][1], grades[i][2]));
        }
        sb.append("],\"content\":\"Please enter the title\"}}");
        return sb.toString();
    }

    private static String item(String show, String use, String cate) {
        return "{\"show\":" + q(show) + ",\"use\":" + q(use) + ",\"cate\":" + q(cate) + "}";
    }

    /** POST /app/feature/recogWordMulti {"files":[url,...]} -> {content, language, sentenceCount, wordCount} */
    static String picToWord(String body) {
        List<String> files = strArray(body, "files");
        StringBuilder text = new StringBuilder();
        for (String f : files) {
            String t = pageText(f);
            if (t.isEmpty()) continue;
            if (text.length() > 0) text.append('\n');
            text.append(t);
        }
        String content = text.toString().trim();
        if (content.isEmpty()) return err(1001, "未识别到文字");
        String language = isEnglish(content) ? "en" : "zh";
        return ok("{\"content\":" + q(content) + ",\"language\":" + q(language)
                + ",\"sentenceCount\":" + sentences(content).size()
                + ",\"wordCount\":" + wordCount(content, language) + "}");
    }

    /** POST /app/feature/math {"image": base64} -> {items:[{answer,expressionType,item,itemConf,itemCoord,itemString,questionId}]} */
    static String arithmetic(String body) {
        String b64 = str(body, "image");
        if (b64 == null || b64.isEmpty()) return err(1001, "image is empty");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return err(1001, "image is not base64");
        }
        List<Ocr.Line> lines = pageLines(bytes, 100);
        StringBuilder sb = new StringBuilder("{\"items\":[");
        for (int i = 0; i < lines.size(); i++) {
            Ocr.Line line = lines.get(i);
            String expr = line.text.replace(" ", "");
            int eq = expr.indexOf('=');
            String left = eq >= 0 ? expr.substring(0, eq) : expr;
            String given = eq >= 0 ? expr.substring(eq + 1) : "";
            Double value = eval(left);
            String verdict;
            String answer = value == null ? "" : fmt(value);
            if (given.isEmpty()) {
                verdict = "EMPTY";
            } else if (value != null && parseNum(given) != null && Math.abs(parseNum(given) - value) < 1e-9) {
                verdict = "YES";
            } else {
                verdict = "NO";
            }
            if (i > 0) sb.append(',');
            sb.append("{\"answer\":").append(q(answer))
                    .append(",\"expressionType\":").append(q(eq >= 0 ? "equation" : "expression"))
                    .append(",\"item\":").append(q(verdict))
                    .append(",\"itemConf\":").append(value == null ? "0.5" : "0.99")
                    .append(",\"itemCoord\":{\"x\":").append(line.left)
                    .append(",\"y\":").append(line.top)
                    .append(",\"width\":").append(line.right - line.left)
                    .append(",\"height\":").append(line.bottom - line.top)
                    .append("},\"itemString\":").append(q(line.text))
                    .append(",\"questionId\":").append(q(String.valueOf(i + 1))).append('}');
        }
        sb.append("]}");
        return ok(sb.toString());
    }

    /** POST /app/user/adult {"idNo","idName"}: checks the ID number's check digit and age >= 18. */
    static String adultAuth(String body) {
        String id = str(body, "idNo");
        String name = str(body, "idName");
        if (name == null || name.trim().isEmpty()) return err(1002, "姓名不能为空");
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) return err(1003, "身份证号格式错误");
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        char[] checks = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        if (Character.toUpperCase(id.charAt(17)) != checks[sum % 11]) return err(1003, "身份证号校验失败");
        LocalDate birth;
        try {
            birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                    Integer.parseInt(id.substring(12, 14)));
        } catch (RuntimeException e) {
            return err(1003, "身份证号日期错误");
        }
        if (birth.plusYears(18).isAfter(LocalDate.now())) return err(1004, "未满18周岁");
        adultVerified = true;
        return ok("{}");
    }

    // ---------------------------------------------------------------- stream endpoints

    /**
     * {"file": url}: line 1 {num, angle:0, subject}; then per question growing snapshots
     * {info:{no, question, answer, analysis, step, knowledge, position, correct, finish}}; last
     * {finish:true}; a photo without a question is one error line. Homework correction (batch)
     * marks correct 1 / wrong 2 from the written answer.
     */
    static List<String> questionAnswer(String body, boolean batch) {
        String file = str(body, "file");
        byte[] bytes = fetch(file);
        if (bytes == null) return one(err(1001, "file not found"));
        List<Ocr.Line> lines = pageLines(bytes, 200);
        List<String> qs = new ArrayList<>();
        for (Ocr.Line line : lines) qs.add(line.text);
        if (qs.isEmpty()) return one(err(1001, "未识别到题目"));
        List<String> out = new ArrayList<>();
        out.add(ok("{\"num\":" + qs.size() + ",\"angle\":0,\"subject\":" + q(subjectOf(qs)) + "}"));
        for (int i = 0; i < qs.size(); i++) {
            int no = i + 1;
            String question = qs.get(i);
            Ocr.Line l = lines.get(i);
            Solved s = solve(question);
            int correct = 0;
            if (batch) correct = s.given == null || s.value == null ? 2 : (Math.abs(s.given - s.value) < 1e-9 ? 1 : 2);
            String pos = "[" + l.left + "," + l.top + "," + l.right + "," + l.top + ","
                    + l.right + "," + l.bottom + "," + l.left + "," + l.bottom + "]";
            // first snapshot: the question and its frame; then the answer; then analysis and steps
            out.add(ok("{\"info\":{\"no\":" + no + ",\"question\":" + q(question) + ",\"position\":" + pos
                    + ",\"correct\":" + correct + "}}"));
            out.add(ok("{\"info\":{\"no\":" + no + ",\"answer\":" + q(s.answer) + "}}"));
            StringBuilder steps = new StringBuilder("{\"text\":" + q(s.analysis) + ",\"detail\":[");
            for (int k = 0; k < s.steps.size(); k++) {
                if (k > 0) steps.append(',');
                steps.append("{\"no\":").append(q(String.valueOf(k + 1))).append(",\"title\":")
                        .append(q("第" + (k + 1) + "步")).append(",\"content\":").append(q(s.steps.get(k))).append('}');
            }
            steps.append("]}");
            out.add(ok("{\"info\":{\"no\":" + no + ",\"analysis\":" + q(s.analysis) + ",\"step\":" + steps
                    + ",\"knowledge\":" + strList(s.knowledge) + ",\"finish\":true}}"));
        }
        out.add(ok("{\"finish\":true}"));
        return out;
    }

    /** {"knowledge","question"}: {info:{concept}} then {info:{attention}}, {question:{...}}, {finish:true}. */
    static List<String> knowledge(String body) {
        String k = str(body, "knowledge");
        String question = str(body, "question");
        if (k == null || k.isEmpty()) return one(err(1001, "knowledge is empty"));
        List<String> out = new ArrayList<>();
        String op = opOfKnowledge(k);
        out.add(ok("{\"info\":{\"concept\":" + q(k + "：" + conceptOf(op)) + "}}"));
        out.add(ok("{\"info\":{\"attention\":" + q("计算" + k + "时先确定运算顺序，" + (op.isEmpty() ? "逐步检查结果。" : "注意" + op + "的进位与符号。")) + "}}"));
        if (question != null && !question.isEmpty()) {
            Solved s = solve(question);
            out.add(ok("{\"question\":{\"no\":1,\"question\":" + q(question) + ",\"answer\":" + q(s.answer)
                    + ",\"analysis\":" + q(s.analysis) + "}}"));
        }
        out.add(ok("{\"finish\":true}"));
        return out;
    }

    /**
     * {"content"}: fragments of all.whole / all.good / all.suggest (appended by the app), one
     * line per sentence with sentence {source, result, suggest} and num, then finish.
     */
    static List<String> chineseCorrection(String body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) return one(err(1001, "content is empty"));
        List<String> sents = sentences(content);
        List<String> out = new ArrayList<>();
        int chars = wordCount(content, "zh");
        String longest = "";
        for (String s : sents) if (s.length() > longest.length()) longest = s;
        out.add(ok("{\"all\":{\"whole\":" + q("全文共" + chars + "字，" + sents.size() + "句。") + "}}"));
        out.add(ok("{\"all\":{\"whole\":" + q(chars < 300 ? "篇幅偏短，内容可以再充实。" : "篇幅充足，结构完整。") + "}}"));
        out.add(ok("{\"all\":{\"good\":" + q("“" + longest + "”一句表达完整。") + "}}"));
        int num = 0;
        StringBuilder suggest = new StringBuilder();
        for (String s : sents) {
            String fixed = punctuate(s);
            String tip;
            if (s.length() > 40) tip = "句子过长，建议拆分为两句。";
            else if (repeated(s) != null) tip = "“" + repeated(s) + "”重复，建议删去一处。";
            else if (!fixed.equals(s)) tip = "句末补全标点。";
            else continue;
            num++;
            out.add(ok("{\"num\":" + num + ",\"sentence\":{\"source\":" + q(s) + ",\"result\":" + q(fix(s))
                    + ",\"suggest\":" + q(tip) + "}}"));
            suggest.append(tip);
        }
        out.add(ok("{\"all\":{\"suggest\":" + q(num == 0 ? "语句通顺，继续保持。" : "共有" + num + "处可修改：" + suggest) + "}}"));
        out.add(ok("{\"num\":" + num + ",\"finish\":true}"));
        return out;
    }

    /** {"content"}: content (body, in pieces), title, one polish item per changed sentence, finish. */
    static List<String> polish(String body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) return one(err(1001, "content is empty"));
        List<String> sents = sentences(content);
        List<String> out = new ArrayList<>();
        StringBuilder all = new StringBuilder();
        for (String s : sents) all.append(fix(s));
        String polished = all.toString();
        for (int i = 0; i < polished.length(); i += 20) {
            out.add(ok("{\"content\":" + q(polished.substring(i, Math.min(polished.length(), i + 20))) + "}"));
        }
        out.add(ok("{\"title\":" + q(sents.isEmpty() ? "" : trimPunct(sents.get(0))) + "}"));
        for (String s : sents) {
            String f = fix(s);
            if (!f.equals(s)) out.add(ok("{\"polish\":{\"title\":" + q(s) + ",\"content\":" + q(f) + "}}"));
        }
        out.add(ok("{\"finish\":true}"));
        return out;
    }

    /** {"content"}: word (spelling/case) / grammar / suggest fragments (appended by the app), finish. */
    static List<String> englishCorrection(String body) {
        String content = str(body, "content");
        if (content == null || content.trim().isEmpty()) return one(err(1001, "content is empty"));
        if (!isEnglish(content)) return one(err(1027, "内容不是英文作文"));
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\b([A-Za-z]+)\\s+\\1\\b", Pattern.CASE_INSENSITIVE).matcher(content);
        while (m.find()) out.add(ok("{\"word\":" + q("Repeated word \"" + m.group(1) + "\". ") + "}"));
        Matcher mi = Pattern.compile("(^|\\s)i(\\s|'|$)").matcher(content);
        if (mi.find()) out.add(ok("{\"word\":" + q("\"i\" should be \"I\". ") + "}"));
        for (String s : sentences(content)) {
            String t = s.trim();
            if (!t.isEmpty() && Character.isLowerCase(t.charAt(0))) {
                out.add(ok("{\"grammar\":" + q("Capitalize the first word: \"" + t + "\". ") + "}"));
            }
            if (t.matches(".*\\b(he|she|it)\\s+(have|do|are|were)\\b.*")) {
                out.add(ok("{\"grammar\":" + q("Subject-verb agreement: \"" + t + "\". ") + "}"));
            }
        }
        int words = wordCount(content, "en");
        out.add(ok("{\"suggest\":" + q("The essay has " + words + " words in " + sentences(content).size() + " sentences. "
                + (words < 80 ? "Add more details to reach at least 80 words." : "The length is suitable.")) + "}"));
        out.add(ok("{\"finish\":true}"));
        return out;
    }

    /** {"language","subject","word","type","grade"}: title, then content chunks up to the word count, finish. */
    static List<String> writing(String body) {
        String subject = str(body, "subject");
        if (subject == null || subject.trim().isEmpty()) return one(err(1001, "subject is empty"));
        String language = str(body, "language");
        boolean en = "en".equals(language) || (language == null || language.isEmpty()) && isEnglish(subject);
        int target = 300;
        Double w = parseNum(str(body, "word") == null ? "" : str(body, "word").replaceAll("[^0-9]", ""));
        if (w != null && w > 0) target = w.intValue();
        String type = str(body, "type");
        String grade = str(body, "grade");
        List<String> out = new ArrayList<>();
        out.add(ok("{\"title\":" + q(subject.trim()) + "}"));
        int n = 0;
        int i = 0;
        String[] zh = {"说起“%s”，我总会想起许多难忘的事。", "%s让我明白，认真对待每一天才能有所收获。",
                "每当想到%s，心里就充满了力量。", "关于%s，我还有很多话想说。"};
        String[] enS = {"When I think about %s, many memories come to mind. ", "%s taught me to work hard every day. ",
                "I believe %s is important to everyone. ", "There is still much to say about %s. "};
        if (!en && type != null && !type.isEmpty()) {
            String s = "这是一篇" + type + "。";
            out.add(ok("{\"content\":" + q(s) + "}"));
            n += s.length();
        }
        if (en && grade != null && !grade.isEmpty()) {
            String s = "(" + grade + ") ";
            out.add(ok("{\"content\":" + q(s) + "}"));
        }
        while (n < target) {
            String s = String.format(Locale.ROOT, en ? enS[i % enS.length] : zh[i % zh.length], subject.trim());
            out.add(ok("{\"content\":" + q(s) + "}"));
            n += en ? s.trim().split("\\s+").length : s.length();
            i++;
        }
        out.add(ok("{\"finish\":true}"));
        return out;
    }

    // ---------------------------------------------------------------- computing helpers

    static final class Solved {
        String answer = "";
        String analysis = "";
        List<String> steps = new ArrayList<>();
        List<String> knowledge = new ArrayList<>();
        Double value;
        Double given;
    }

    /** Solves an arithmetic question "a op b [= c]"; other text gets its word/sentence statistics. */
    static Solved solve(String question) {
        Solved s = new Solved();
        String expr = question.replace(" ", "").replace('×', '*').replace('÷', '/').replace("＝", "=");
        int eq = expr.indexOf('=');
        String left = eq >= 0 ? expr.substring(0, eq) : expr;
        if (eq >= 0) s.given = parseNum(expr.substring(eq + 1));
        s.value = eval(left.replaceAll("[?？]", ""));
        if (s.value != null) {
            s.answer = fmt(s.value);
            String op = opOf(left);
            s.analysis = left + " = " + s.answer + "，按" + (op.isEmpty() ? "运算顺序" : op) + "计算。";
            s.steps.add("列式：" + left);
            s.steps.add("计算：" + left + " = " + s.answer);
            if (s.given != null) s.steps.add("核对：写出的答案" + fmt(s.given) + (Math.abs(s.given - s.value) < 1e-9 ? "正确" : "错误"));
            if (!op.isEmpty()) s.knowledge.add(op);
            s.knowledge.add("四则运算");
        } else {
            s.answer = "本题共" + wordCount(question, isEnglish(question) ? "en" : "zh") + (isEnglish(question) ? "个单词" : "字");
            s.analysis = "题目：" + question;
            s.steps.add("读题：" + question);
            s.knowledge.add(isEnglish(question) ? "英语阅读" : "语文阅读");
        }
        return s;
    }

    static String subjectOf(List<String> qs) {
        for (String q : qs) if (eval(q.split("=")[0].replace(" ", "")) != null) return "数学";
        return isEnglish(String.join(" ", qs)) ? "英语" : "语文";
    }

    static String opOf(String expr) {
        if (expr.contains("*")) return "乘法";
        if (expr.contains("/")) return "除法";
        if (expr.contains("-")) return "减法";
        if (expr.contains("+")) return "加法";
        return "";
    }

    static String opOfKnowledge(String k) {
        for (String op : new String[]{"乘法", "除法", "减法", "加法"}) if (k.contains(op)) return op;
        return "";
    }

    static String conceptOf(String op) {
        switch (op) {
            case "加法": return "把两个数合并成一个数的运算。";
            case "减法": return "已知两个加数的和与其中一个加数，求另一个加数的运算。";
            case "乘法": return "求几个相同加数的和的简便运算。";
            case "除法": return "已知两个因数的积与其中一个因数，求另一个因数的运算。";
            default: return "按题目条件逐步推理求解。";
        }
    }

    /** Evaluates + - * / with parentheses; null when the text is not an expression. */
    static Double eval(String s) {
        if (s == null || s.isEmpty() || !s.matches("[0-9.+\\-*/()×÷xX]+") || !s.matches(".*\\d.*")) return null;
        s = s.replace('×', '*').replace('÷', '/').replace('x', '*').replace('X', '*');
        try {
            int[] pos = {0};
            double v = expr(s, pos);
            return pos[0] == s.length() ? v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double expr(String s, int[] p) {
        double v = term(s, p);
        while (p[0] < s.length() && (s.charAt(p[0]) == '+' || s.charAt(p[0]) == '-')) {
            char c = s.charAt(p[0]++);
            double t = term(s, p);
            v = c == '+' ? v + t : v - t;
        }
        return v;
    }

    private static double term(String s, int[] p) {
        double v = factor(s, p);
        while (p[0] < s.length() && (s.charAt(p[0]) == '*' || s.charAt(p[0]) == '/')) {
            char c = s.charAt(p[0]++);
            double t = factor(s, p);
            if (c == '/' && t == 0) throw new ArithmeticException();
            v = c == '*' ? v * t : v / t;
        }
        return v;
    }

    private static double factor(String s, int[] p) {
        if (s.charAt(p[0]) == '(') {
            p[0]++;
            double v = expr(s, p);
            if (s.charAt(p[0]++) != ')') throw new IllegalArgumentException();
            return v;
        }
        if (s.charAt(p[0]) == '-') {
            p[0]++;
            return -factor(s, p);
        }
        int st = p[0];
        while (p[0] < s.length() && (Character.isDigit(s.charAt(p[0])) || s.charAt(p[0]) == '.')) p[0]++;
        return Double.parseDouble(s.substring(st, p[0]));
    }

    static Double parseNum(String s) {
        try {
            return s == null || s.isEmpty() ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String fmt(double v) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) return String.valueOf((long) v);
        String s = String.format(Locale.ROOT, "%.4f", v);
        return s.replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    static boolean isEnglish(String s) {
        int latin = 0, cjk = 0;
        for (char c : s.toCharArray()) {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) latin++;
            else if (c >= 0x4e00 && c <= 0x9fff) cjk++;
        }
        return latin > cjk * 2 && latin > 0;
    }

    static int wordCount(String s, String language) {
        if ("en".equals(language)) {
            String t = s.trim();
            return t.isEmpty() ? 0 : t.split("[\\s]+").length;
        }
        int n = 0;
        for (char c : s.toCharArray()) if (!Character.isWhitespace(c) && Character.isLetterOrDigit(c)) n++;
        return n;
    }

    static List<String> sentences(String s) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("[^。！？!?.\\n]+[。！？!?.]*").matcher(s);
        while (m.find()) {
            String t = m.group().trim();
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    static String repeated(String s) {
        Matcher m = Pattern.compile("(\\p{IsHan}{2,})\\1").matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static String punctuate(String s) {
        return s.matches(".*[。！？!?.]$") ? s : s + (isEnglish(s) ? "." : "。");
    }

    static String fix(String s) {
        String r = repeated(s);
        String t = r == null ? s : s.replaceFirst(Pattern.quote(r + r), r);
        return punctuate(t);
    }

    static String trimPunct(String s) {
        return s.replaceAll("[。！？!?.，,]+$", "");
    }

    static List<String> nonEmptyLines(String text) {
        List<String> out = new ArrayList<>();
        for (String l : text.split("\\r?\\n")) if (!l.trim().isEmpty()) out.add(l.trim());
        return out;
    }

    /**
     * The lines of an upload with their frames: where {@link Ocr} finds them in a PNG/JPEG; the
     * lines of UTF-8 text stand on a page 1000 wide, one row of rowH each.
     */
    static List<Ocr.Line> pageLines(byte[] bytes, int rowH) {
        return Ocr.isImage(bytes) ? Ocr.lines(bytes) : Ocr.rows(nonEmptyLines(textOf(bytes)), 50, 950, rowH);
    }

    /** The text of an upload: the UTF-8 text itself, or what {@link Ocr} reads in a PNG/JPEG. */
    static String textOf(byte[] bytes) {
        if (Ocr.isImage(bytes)) return Ocr.read(bytes);
        String t = new String(bytes, StandardCharsets.UTF_8);
        return t.indexOf('\uFFFD') >= 0 || t.indexOf('\0') >= 0 ? "" : t;
    }

    static String pageText(String url) {
        byte[] b = fetch(url);
        return b == null ? "" : textOf(b).trim();
    }

    /** Reads an uploaded file by its URL (http(s), file: or a plain path) or its upload key. */
    static byte[] fetch(String url) {
        if (url == null || url.isEmpty()) return null;
        if (!url.contains("://") && !new java.io.File(url).exists()) url = base + "/files/" + url;
        try (InputStream in = url.contains("://") ? new URL(url).openStream() : new java.io.FileInputStream(url)) {
            return in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- JSON and HTTP plumbing

    static String ok(String data) {
        return "{\"code\":200,\"message\":\"ok\",\"data\":" + data + "}";
    }

    static String err(int code, String message) {
        return "{\"code\":" + code + ",\"message\":" + q(message) + "}";
    }

    private static List<String> one(String line) {
        List<String> l = new ArrayList<>();
        l.add(line);
        return l;
    }

    static String q(String s) {
        if (s == null) return "null";
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static String strList(List<String> l) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < l.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(q(l.get(i)));
        }
        return sb.append(']').toString();
    }

    /** The value of a top-level "key" of a JSON object, as a string, or null. */
    static String str(String json, String key) {
        Object v = Json.parseObject(json).get(key);
        return v == null ? null : String.valueOf(v);
    }

    static List<String> strArray(String json, String key) {
        List<String> out = new ArrayList<>();
        Object v = Json.parseObject(json).get(key);
        if (v instanceof List) for (Object o : (List<?>) v) out.add(String.valueOf(o));
        return out;
    }

    static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void json(HttpExchange ex, String reply) throws IOException {
        byte[] b = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static HttpHandler stream(Lines lines) {
        return ex -> {
            List<String> out = lines.make(body(ex));
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) {
                for (String l : out) {
                    os.write((l + "\n").getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    // the lines go out over time, as a model writes them
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        };
    }
}
