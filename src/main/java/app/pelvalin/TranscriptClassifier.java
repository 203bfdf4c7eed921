/*
 * Turns a recognized transcript into a voice command. parseTranscript finds the last wake phrase
 * in the trimmed text and takes what follows it. It returns Empty when there is no phrase,
 * WakeOnly when nothing follows, SolveCurrentProblem when the rest matches a question pattern, and
 * AskTeacher otherwise. Question matching runs on a normalized form: lowercased, stripped of
 * whitespace, punctuation and symbols, with wake-phrase variants folded together.
 */
package app.pelvalin;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lambdas.IndexedLambda;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import kotlin.ranges.RangesKt;
import app.sync.VoiceCommand;
import kotlin.text.RegexOption;

public abstract class TranscriptClassifier {
    /**
     * Patterns are matched with find against normalized text. Whitespace is removed before
     * matching, so the English patterns are written without spaces.
     */
    public static final List questionPatterns = CollectionsKt.listOf(new y5.g_2[]{

        new y5.g_2("这(一道|道|个)?题.*(怎么做|怎么解|如何做|如何解|咋做|咋解)"),

        new y5.g_2("帮我(看看|看|讲讲|讲|分析|解).*这(一道|道|个)?题"),

        new y5.g_2("我(不会|不懂|没思路).*这(一道|道|个)?题"),

        new y5.g_2("这(一道|道|个)?题.*(不会|不懂|没思路)"),

        new y5.g_2("(拍|看一下).*这(一道|道|个)?题"),

        new y5.g_2("how(?:do|can)i(?:solve|solv|saw|workout|do)this[a-z]{0,24}(problem|question)"),

        new y5.g_2("helpme(?:solve|solv|workout|do)this[a-z]{0,24}(problem|question)"),

        new y5.g_2("(scan|takeaphotoof)this[a-z]{0,24}(question|problem)")
    });
    public static final Set wakeWords;
    public static final y5.g_2 caseInsensitivePattern;
    static {
        Set entries = SetsKt.setOf(new String[]{"小奇老师", "小奇老师_轻声", "HEY_QIQI_CHICHI", "HEY_QIQI_CHICHI_STRESSED", "HEY_QIQI_KIKI", "HEY_QIQI_QI_QI", "HI_QIQI_CHICHI", "HI_QIQI_CHICHI_STRESSED", "HI_QIQI_KIKI", "HI_QIQI_QI_QI", "HELLO_QIQI_CHICHI", "HELLO_QIQI_CHICHI_STRESSED", "HELLO_QIQI_KIKI", "HELLO_QIQI_QI_QI"});
        wakeWords = entries;
        // Case-insensitive, with several variants of the first Chinese word and at most one
        // whitespace character between the two parts.
        caseInsensitivePattern = new y5.g_2("(?:小奇|晓奇|小齐|小棋|小气)\\s?老师|(?:hey|hi|hello)\\s?qiqi", RegexOption.IGNORE_CASE);
    }

    /**
     * Returns true on the first pattern that finds a match anywhere, and false when none does or
     * the list is empty.
     */
    public static boolean isQuestion(String str) {
        String strNormalizeTranscript = normalizeTranscript(str);
        List<y5.g_2> list = questionPatterns;
        if (list == null || !list.isEmpty()) {
            Iterator<y5.g_2> it = list.iterator();
            while (it.hasNext()) {
                if (it.next().r.matcher(strNormalizeTranscript).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String normalizeTranscript(String str) {
        // For example, "Hey, QiQi!" becomes "heyqiqi".
        String stripped = Pattern.compile("[\\s\\p{P}\\p{S}]+").matcher(str.toLowerCase(Locale.ROOT)).replaceAll("");
        // Folds the wake-phrase variants into one form, then collapses a doubled "老师" into a
        // single one.
        return StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(stripped, "晓奇老师", "小奇老师", false), "小齐老师", "小奇老师", false), "小棋老师", "小奇老师", false), "小气老师", "小奇老师", false), "老师老师", "老师", false)).toString();
    }

    public static String stripLeadingPunctuation(String str) {
        // Removes a leading run of whitespace and the listed ASCII and full-width punctuation,
        // while punctuation inside the text stays.
        return y5.i_2.C(Pattern.compile("^[\\s，,。.!！？?：:；;、]+").matcher(str).replaceFirst("")).toString();
    }

    /**
     * The confidence passed to each result is clamped to the range 0 to 1.
     */
    public static VoiceCommand parseTranscript(String str, float f) {
        VoiceCommand result;
        if (y5.i_2.r(str)) {
            return Empty.INSTANCE;
        }
        String trimmed = y5.i_2.C(str).toString();
        y5.g_2 pattern = caseInsensitivePattern;
        if (trimmed.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: " + trimmed.length());
        }
        // Walk all matches of the wake pattern and keep the last one.
        IndexedLambda seed = new IndexedLambda(pattern, trimmed, 10);
        y5.f_2 nextMatch = y5.f_2.z;
        x5.c_2 it = new x5.c_2(new e5.r_2(seed, nextMatch));
        Object lastMatch;
        if (!it.hasNext()) {
            lastMatch = null;
        } else {
            lastMatch = it.next();
            while (it.hasNext()) {
                lastMatch = it.next();
            }
        }
        y5.e match = (y5.e) lastMatch;
        // Non-blank text without a wake phrase still yields Empty.
        if (match == null) {
            return Empty.INSTANCE;
        }
        Matcher matcher = match.a;
        // For example, 1.3 becomes 1.0 and -0.2 becomes 0.0.
        float confidence = RangesKt.coerceIn(f, 0.0f, 1.0f);
        // Takes the text after the last wake phrase. For "小奇老师，这道题怎么做" the remainder is "这道题怎么做",
        // which matches the first question pattern and so gives SolveCurrentProblem.
        String question = stripLeadingPunctuation(trimmed.substring(matcher.end()));
        if (y5.i_2.r(question)) {
            return new WakeOnly(trimmed, confidence);
        }
        if (isQuestion(question)) {
            result = new SolveCurrentProblem(trimmed, confidence);
        } else {
            // The question passed here is stripped of leading punctuation but not normalized.
            result = new AskTeacher(confidence, question, trimmed);
        }
        return result;
    }
}
