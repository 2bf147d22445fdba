/*
 * Relative-name calculator. Taps append relation codes to chain, and show renders the chain as a
 * phrase and looks up its name. titleOf copies the chain, folds pairs that collapse to a nearer
 * relative, then joins the codes with commas and looks them up in TITLES, which the static block
 * builds once. On this page, chain changes only through the relation, back and clear buttons.
 */
package com.smart.scan.tools.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lib.base.actiivty.ImmersiveActivity;
import com.smart.scan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲戚关系计算: tap the relations one after another ("我的 爸爸 的 妈妈") and the page names the
 * relative (奶奶).
 */
@Route(name = "亲戚关系页面", path = "/ar/activity/relation")
public class RelationToolActivity extends ImmersiveActivity {

    /** Button id -> relation code; the codes in order make the chain. */
    public static final int[] BUTTONS = {R.id.tv_relation_f, R.id.tv_relation_m, R.id.tv_relation_h, R.id.tv_relation_w,
            R.id.tv_relation_ob, R.id.tv_relation_lb, R.id.tv_relation_os, R.id.tv_relation_ls,
            R.id.tv_relation_s, R.id.tv_relation_d};
    /**
     * CODES and NAMES run parallel to BUTTONS: index i of each array is the same relation, so a
     * new relation needs an entry in all three.
     */
    public static final String[] CODES = {"f", "m", "h", "w", "ob", "lb", "os", "ls", "s", "d"};
    public static final String[] NAMES = {"爸爸", "妈妈", "老公", "老婆", "哥哥", "弟弟", "姐姐", "妹妹", "儿子", "女儿"};

    /**
     * Keys are relation codes joined with commas in chain order, such as "m,f" for mother's
     * father; values are the names shown.
     */
    public static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] table = {"", "自己", "f", "爸爸", "m", "妈妈", "h", "老公", "w", "老婆", "ob", "哥哥", "lb", "弟弟",
                "os", "姐姐", "ls", "妹妹", "s", "儿子", "d", "女儿",
                "f,f", "爷爷", "f,m", "奶奶", "m,f", "外公", "m,m", "外婆", "f,f,f", "曾祖父", "f,f,m", "曾祖母",
                "f,ob", "伯父", "f,lb", "叔叔", "f,os", "姑妈", "f,ls", "姑妈", "m,ob", "舅舅", "m,lb", "舅舅", "m,os", "姨妈", "m,ls", "姨妈",
                "f,ob,w", "伯母", "f,lb,w", "婶婶", "f,os,h", "姑父", "f,ls,h", "姑父", "m,ob,w", "舅妈", "m,lb,w", "舅妈", "m,os,h", "姨父", "m,ls,h", "姨父",
                "f,ob,s", "堂兄弟", "f,lb,s", "堂兄弟", "f,ob,d", "堂姐妹", "f,lb,d", "堂姐妹",
                "f,os,s", "表兄弟", "f,ls,s", "表兄弟", "m,ob,s", "表兄弟", "m,lb,s", "表兄弟", "m,os,s", "表兄弟", "m,ls,s", "表兄弟",
                "f,os,d", "表姐妹", "f,ls,d", "表姐妹", "m,ob,d", "表姐妹", "m,lb,d", "表姐妹", "m,os,d", "表姐妹", "m,ls,d", "表姐妹",
                "f,s", "兄弟", "m,s", "兄弟", "f,d", "姐妹", "m,d", "姐妹",
                "ob,w", "嫂子", "lb,w", "弟媳", "os,h", "姐夫", "ls,h", "妹夫",
                "ob,s", "侄子", "lb,s", "侄子", "ob,d", "侄女", "lb,d", "侄女", "os,s", "外甥", "ls,s", "外甥", "os,d", "外甥女", "ls,d", "外甥女",
                "s,w", "儿媳", "d,h", "女婿", "s,s", "孙子", "s,d", "孙女", "d,s", "外孙", "d,d", "外孙女",
                "h,f", "公公", "h,m", "婆婆", "w,f", "岳父", "w,m", "岳母",
                "h,ob", "大伯子", "h,lb", "小叔子", "h,os", "大姑子", "h,ls", "小姑子", "w,ob", "大舅子", "w,lb", "小舅子", "w,os", "大姨子", "w,ls", "小姨子"};
        // The table alternates key and name, so stepping by two pairs each key with the name after
        // it; its length must stay even.
        for (int i = 0; i < table.length; i += 2) {
            TITLES.put(table[i], table[i + 1]);
        }
    }

    public final List<String> chain = new ArrayList<>();
    public TextView chainText;
    public TextView resultText;

    /**
     * Folds pairs that name someone nearer (father's wife = mother, a sibling's parent = one's own,
     * a spouse's spouse = oneself), then looks the chain up; null when it is too far to name.
     */
    public static String titleOf(List<String> relations) {
        // Works on a copy, so folding never changes the page's chain.
        List<String> c = new ArrayList<>(relations);
        boolean folded = true;
        while (folded) {
            folded = false;
            // A pass stops at the first fold, so the scan restarts from the beginning on the
            // shortened list. Each fold removes at least one code, so the loop always ends.
            for (int i = 0; i + 1 < c.size() && !folded; i++) {
                String a = c.get(i), b = c.get(i + 1);
                String one = null;
                // A parent's spouse is the other parent: ["f","w","m"] folds f,w to m, giving m,m,
                // which looks up 外婆.
                if (a.equals("f") && b.equals("w")) one = "m";
                else if (a.equals("m") && b.equals("h")) one = "f";
                else if (a.matches("ob|lb|os|ls") && b.matches("f|m")) one = b;
                // A spouse's spouse is oneself: h,w and w,h are removed with nothing put back, so
                // ["h","w","f"] becomes f, which looks up 爸爸.
                if (one != null || (a.equals("h") && b.equals("w")) || (a.equals("w") && b.equals("h"))) {
                    c.remove(i + 1);
                    c.remove(i);
                    if (one != null) c.add(i, one);
                    folded = true;
                }
            }
        }
        // A chain with no table entry gets null from the map, and show turns that into the
        // fallback text.
        return TITLES.get(TextUtils.join(",", c));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_relation);
        chainText = findViewById(R.id.tv_relation_chain);
        resultText = findViewById(R.id.tv_relation_result);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        for (int i = 0; i < BUTTONS.length; i++) {
            // Each listener captures its own code, so a tap appends the relation of the button it
            // was set on.
            final String code = CODES[i];
            findViewById(BUTTONS[i]).setOnClickListener(v -> {
                chain.add(code);
                show();
            });
        }
        findViewById(R.id.tv_relation_back).setOnClickListener(v -> {
            if (!chain.isEmpty()) chain.remove(chain.size() - 1);
            show();
        });
        findViewById(R.id.tv_relation_clear).setOnClickListener(v -> {
            chain.clear();
            show();
        });
        // Renders the empty chain once at start, so the page opens with "我" before any tap.
        show();
    }

    public void show() {
        StringBuilder text = new StringBuilder("我");
        for (String code : chain) {
            for (int i = 0; i < CODES.length; i++) {
                // Linear lookup of the shown name; a code not in CODES adds nothing to the phrase.
                if (CODES[i].equals(code)) text.append("的").append(NAMES[i]);
            }
        }
        chainText.setText(text);
        String title = titleOf(chain);
        resultText.setText(title != null ? title : "关系有点远，暂时算不出来");
    }
}
