/*
 * Shows a numeric verification code as a row of digits drawn over underlines, instead of normal
 * EditText text. Digits arrive through onKeyUp from an input connection limited to number input,
 * or from setCodeText or a long-press paste popup, and are stored in codeBuilder. onMeasure fixes
 * the character width, spacing and vertical positions that the drawing methods then use. A
 * CodeHandler shared by the view redraws every 500ms to blink the cursor while the view is
 * focused, and also opens the soft keyboard after a delay. The listener fires each time the stored
 * code reaches exactly codeLength digits.
 */
package com.zendevan.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.zendevan.R;
import com.zendevan.dialog.ResourceUtil;
import com.zendevan.library1.util.UcLog;
import com.zendevan.theme.ThemeManager;

import java.lang.ref.WeakReference;

/**
 * charWidth, charSpace, underlineY, baselineY, textTop and textBottom are rewritten in onMeasure;
 * drawing before the first measure uses the values set in initView or the 0 defaults.
 */
public class VerifyCodeEditView extends EditText {
    // 验证码长度
    private int codeLength = 6;
    // 单个字符宽度
    private float charWidth = 120f;

    // 验证码文字大小
    private float textSize = 60f;
    // 验证码文字颜色
    private int textColor = Color.BLACK;
    // 下划线颜色
    private int lineColor = Color.BLACK;
    // 下划线宽度
    private float lineWidth = 3f;
    // 光标颜色
    private int cursorColor = Color.GRAY;
    // 光标是否显示
    private boolean cursorVisible = false;

    // 字符间距
    private float charSpace = 0f;
    // 下划线画笔
    private Paint linePaint = null;
    // 光标画笔
    private Paint cursorPaint = null;
    // 文字画笔
    private TextPaint textPaint = null;
    // 下划线y轴位置
    private float underlineY;
    // 字符的基准线y
    private float baselineY;
    // 字符的顶部y
    private float textTop;
    // 字符的底部y
    private float textBottom;
    // 字符画笔的文字测量对象
    private Paint.FontMetrics fontMetrics;
    // 光标的位置
    private float cursorX;

    /**
     * Taken from the context in initView; stays null if initView returned early.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Size in pixels of the paste popup, also used to centre it over the cursor and place it above
     * the text.
     */
    private int pasteWidth;
    private int pasteHeight;
    // 完成验证码输入后的回调接口
    private OnInputListener inputListener;
    // 光标闪烁Handler
    CodeHandler handler;

    /**
     * Message 1 redraws and queues itself again, and message 2 shows the keyboard. The view is
     * held through a WeakReference, so queued messages do not keep it alive; once it is collected,
     * the loop stops.
     */
    public static class CodeHandler extends Handler {
        WeakReference<VerifyCodeEditView> viewRef;

        public CodeHandler(VerifyCodeEditView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Each repost keeps the blink going until stopCursorBlink removes the pending
                // message 1.
                case 1:
                    if (viewRef != null) {
                        VerifyCodeEditView view = viewRef.get();
                        if (view != null) {
                            // 光标闪烁
                            view.invalidate();
                            sendEmptyMessageDelayed(1, 500);
                        }
                    }

                    break;
                // Does nothing if the manager is null.
                case 2:
                    if (viewRef != null) {
                        VerifyCodeEditView view = viewRef.get();
                        if (view != null) {
                            // 延迟调出输入法
                            if (getInputMethodManager(view) != null) {
                                getInputMethodManager(view).showSoftInput(view, 0);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public VerifyCodeEditView(Context context) {
        super(context);
        initView(context);
    }

    public VerifyCodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public VerifyCodeEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    /**
     * Resource values overwrite the field defaults. The handler is created before the listeners
     * and the initial keyboard request, which post messages to it.
     */
    private void initView(Context context){
        if (context == null){
            return;
        }
        // 初始化尺寸
        charWidth = getResources().getDimensionPixelOffset(R.dimen.uc_verify_code_width);
        textSize = getResources().getDimensionPixelOffset(R.dimen.uc_verify_code_textSize);
        int colorStyle21 = ThemeManager.getInstance().getColor(R.color.L_C011, R.color.D_C011);
        textColor = ResourceUtil.getColor2(colorStyle21);
        int colorStyle41 = ThemeManager.getInstance().getColor(R.color.L_C041, R.color.D_C041);
        lineColor = ResourceUtil.getColor2(colorStyle41);
        cursorColor = getResources().getColor(R.color.uc_verify_cursor_color);
        lineWidth = getResources().getDimensionPixelOffset(R.dimen.uc_verify_line_width);
        pasteWidth = getResources().getDimensionPixelOffset(R.dimen.uc_verify_paste_width);
        pasteHeight = getResources().getDimensionPixelOffset(R.dimen.uc_verify_paste_height);

        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        cursorPaint = new Paint();
        cursorPaint.setStrokeWidth(lineWidth);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setAntiAlias(true);

        // 光标闪烁Handler
        handler = new CodeHandler(VerifyCodeEditView.this);

        // 聚焦
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The focus request, once granted, triggers onFocusChanged and so starts the cursor blink.
        requestFocus();
        // 设置无背景
        setBackground(null);
        // 设置光标不可见
        setCursorVisible(false);

        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A tap posts message 2 with no delay, so the keyboard opens on the next handler turn.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 延迟调出输入法
                delayShowSoftInput(VerifyCodeEditView.this,0);
            }
        });

        // 长按粘贴
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With an empty clipboard, returns false so the long press is left unconsumed and
                // no popup appears.
                CharSequence text = peekClipboardText(VerifyCodeEditView.this);
                if (TextUtils.isEmpty(text)){
                    return false;
                }
                int[] outLocation = new int[2];
                getLocationInWindow(outLocation);
                if (getPastePopup(VerifyCodeEditView.this) == null){
                    ensurePastePopup(VerifyCodeEditView.this);
                }
                if (!getPastePopup(VerifyCodeEditView.this).isShowing()){
                    // x centres the popup on cursorX, the last drawn cursor position; y puts its
                    // bottom edge at textTop. Both are offset by the view's position in its
                    // window.
                    getPastePopup(VerifyCodeEditView.this).showAtLocation(VerifyCodeEditView.this, Gravity.NO_GRAVITY, outLocation[0] + (int) (getCursorX(VerifyCodeEditView.this) - getPasteWidth(VerifyCodeEditView.this) / 2), outLocation[1]+ (int) (getTextTop(VerifyCodeEditView.this) - getPasteHeight(VerifyCodeEditView.this)));
                }
                return true;
            }
        });
        // Asks for the keyboard 500ms after construction, without waiting for a tap.
        showSoftInputDelayed(500);
    }

    /**
     * Returns null until ensurePastePopup has run; the popup is then reused on later long presses.
     */
    public static PopupWindow getPastePopup(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.pastePopup;
    }

    public static void ensurePastePopup(VerifyCodeEditView verifyCodeEditView) {
        verifyCodeEditView.createPastePopup();
    }

    public static float getTextTop(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.textTop;
    }

    public static int getPasteHeight(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.pasteHeight;
    }

    public static int getPasteWidth(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.pasteWidth;
    }

    public static float getCursorX(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.cursorX;
    }

    private PopupWindow pastePopup;

    /**
     * A tap anywhere on the popup pastes the current clipboard text and then closes the popup.
     */
    private void createPastePopup() {
        final View popUpView = LayoutInflater.from(getContext()).inflate(R.layout.uc_paste_menu_layout, null);
        popUpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CharSequence text = peekClipboardText(VerifyCodeEditView.this);
                if (!TextUtils.isEmpty(text)){
                    setCodeText(text);
                }
                if (getPastePopup(VerifyCodeEditView.this) != null && pastePopup.isShowing()){
                    pastePopup.dismiss();
                }
            }
        });
        pastePopup = new PopupWindow(popUpView,pasteWidth, pasteHeight);
        pastePopup.setOutsideTouchable(true);
    }

    public static CharSequence peekClipboardText(VerifyCodeEditView verifyCodeEditView) {
        return verifyCodeEditView.getFirstClipboardText();
    }

    /**
     * Returns the text of the first item of the primary clip, or the empty string when there is no
     * clipboard service or no clip with items.
     */
    private CharSequence getFirstClipboardText() {
        CharSequence text = "";
        Context context = getContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            if (clipboard.hasPrimaryClip()) {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null) {
                        return item.getText();
                    }

                }

            }
        }
        return text;
    }



    // 存储输入的验证码
    private StringBuilder codeBuilder = new StringBuilder();

    /**
     * Returns the live builder, not a copy, so the value seen by the caller changes with later
     * input.
     */
    public CharSequence getCodeText() {
        return codeBuilder;
    }

    public static void delayShowSoftInput(VerifyCodeEditView view, long delayMillis) {
        view.showSoftInputDelayed(delayMillis);
    }

    public static InputMethodManager getInputMethodManager(VerifyCodeEditView view) {
        return view.inputMethodManager;
    }

    /**
     * With fullEditor false, committed text is sent to the view as key events, which is how digits
     * reach onKeyUp.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (outAttrs != null){
            // 只允许输入数字
            outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        }
        // 返回一个基本的InputConnection
        return new BaseInputConnection(this, false) {
            // Adding FLAG_KEEP_TOUCH_MODE stops keyboard keys from taking the view out of touch
            // mode.
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                // 按键事件保持触摸模式
                event = KeyEvent.changeFlags(event, event.getFlags() | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                return super.sendKeyEvent(event);
            }
        };
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 绘制下划线
        drawUnderlines(canvas);
        // 绘制验证码和光标
        drawCodeAndCursor(canvas);
    }

    /**
     * Slot i starts at paddingLeft + (charWidth + charSpace) * i; with padding 0, width 100 and
     * space 30, slot 2 runs from 260 to 360.
     */
    private void drawUnderlines(Canvas canvas){
        for (int i = 0; i < codeLength; i++){
            // 绘制下划线
            float startX = getPaddingLeft() + (charWidth + charSpace) * i;
            float endX = startX + charWidth;
            canvas.drawLine(startX,underlineY,endX,underlineY,linePaint);
        }
    }

    /**
     * Each call flips cursorVisible, so the cursor shows on every second draw; any redraw,
     * including one after a keystroke, also counts as a flip.
     */
    private void drawCodeAndCursor(Canvas canvas){
        int length = codeBuilder == null ? 0 : codeBuilder.length();

        // 光标闪烁，每次绘制切换一次显示状态
        cursorVisible = !cursorVisible;

        // No cursor is drawn once all codeLength digits are in.
        if (length < codeLength){
            // 可能需要绘制光标
            if (cursorVisible) {
                // 光标位于下一个待输入字符的中间
                cursorX = getPaddingLeft() + (charWidth + charSpace) * length + charWidth / 2f;
                canvas.drawLine(cursorX, textTop, cursorX, textBottom, cursorPaint);
            }
        }

        if (TextUtils.isEmpty(codeBuilder)){
            return;
        }

        // 遍历获取验证码并绘制
        for (int i = 0; i < length; i++){
            float centerX = getPaddingLeft() + (charWidth + charSpace) * i + charWidth / 2f;
            // Draws only character i, centred on its slot because the text paint is
            // centre-aligned.
            canvas.drawText(codeBuilder,i,i+1,centerX,baselineY,textPaint);
        }
    }

    /**
     * Losing focus cancels the blink loop and sets cursorVisible to true, so the next draw flips
     * it to false and hides the cursor.
     */
    @Override
    public void onFocusChanged(boolean focused, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            // 开启光标闪烁
            startCursorBlink();
        }else {
            // 关闭光标闪烁
            stopCursorBlink();
        }
    }

    /**
     * 开启光标闪烁
     */
    private void startCursorBlink(){
        // Starts the loop handled by message 1; each call adds another pending message 1 to the
        // queue.
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1,500);
        }
    }

    /**
     * 关闭光标闪烁
     */
    private void stopCursorBlink(){
        // Removes every pending message 1, so the loop ends however many were queued.
        if (handler != null){
            handler.removeMessages(1);
            cursorVisible = true;
        }
    }

    /**
     * Message 2 fires once per call; it does not repeat.
     */
    private void showSoftInputDelayed(long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(2,delayMillis);
        }
    }

    /**
     * Only key-up events change the code. Digits beyond codeLength are ignored, and delete on an
     * empty code does nothing.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 监听输入的情况
        if (keyCode == KeyEvent.KEYCODE_DEL){
            if (codeBuilder.length() > 0) {
                // 删除最后一位验证码
                codeBuilder.deleteCharAt(codeBuilder.length() - 1);
                // 重新绘制
                invalidate();
            }
        }else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9){
            // 输入的合法数字0~9，对应的keyCode是7到16，这里重新计算真实的数字
            int number = keyCode - 7;
            // 添加到验证码中
            if (codeBuilder.length() < codeLength){
                codeBuilder.append(number);
                // 重新绘制
                invalidate();
                // 已完成输入验证码，回调
                if (inputListener != null && codeBuilder.length() == codeLength){
                    // Passes the live builder, so the listener should copy the code if it needs it
                    // to stay fixed.
                    inputListener.onInput(codeBuilder);
                }
            }
        }
        // The superclass still gets every key, including the ones handled above.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Height defaults to the font's top-to-bottom extent. Width is whatever the spec allows, and
     * the character width is then fitted to it so that gaps are at least 30px where possible.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (fontMetrics == null ? 0 : (int) (fontMetrics.bottom - fontMetrics.top));
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(),widthMeasureSpec),
                resolveSize(height,heightMeasureSpec));
        // With a single character there is no gap, which also avoids dividing by codeLength - 1 =
        // 0.
        if (codeLength > 1){
            float allWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            float textWidth = charWidth * codeLength;
            // 最小字符间距
            int chatSpaceMin = 30;
            float width = allWidth - textWidth;

            // Example: 6 digits of width 100 in 500px gives width -100, so the new width is 100 -
            // (100 + 5*30)/6 ≈ 58.33 and the gaps come out at exactly 30.
            if (width <= 0){
                width = Math.abs(width);
                // 如果codeLength位数太多，可以尝试调整字体
                float newCharWidth = charWidth - (width + (codeLength - 1) * chatSpaceMin) / codeLength;
                if (newCharWidth > 0) {
                    charWidth = newCharWidth;
                    UcLog.e("VerifyCodeEditView", "width <= 0,调整mWidthPerChar: " + charWidth);
                }
            }else if (width <= (codeLength - 1) * chatSpaceMin) {
                // Example: 6 digits of width 100 in 700px leave 100 for 5 gaps, under the 150
                // minimum, so the new width is 100 - (150 - 100)/6 ≈ 91.67 and the gaps become 30.
                float newCharWidth = charWidth - ((codeLength - 1) * chatSpaceMin - width) / codeLength;
                if (newCharWidth > 0) {
                    charWidth = newCharWidth;
                    UcLog.d("VerifyCodeEditView", "width <= 30,调整mWidthPerChar:" + charWidth);
                }
            }
            // Remaining width split over codeLength - 1 gaps: 6 digits of width 100 in 800px give
            // (800 - 600)/5 = 40. charWidth keeps any reduction into later measure passes.
            charSpace = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - charWidth * codeLength) / (codeLength - 1);

            UcLog.d("VerifyCodeEditView", "mCharSpace " + charSpace);
        }

        // Half the stroke width above the bottom edge, so the full underline stays inside the
        // view.
        underlineY = getMeasuredHeight() - lineWidth / 2f;

        // 计算字符居中时的基准线位置
        baselineY = getMeasuredHeight() / 2f - (fontMetrics == null ? 0 : fontMetrics.ascent / 2f);
        // ascent is negative, so the baseline sits |ascent|/2 below the centre, and textTop and
        // textBottom mark the glyph extent used for the cursor line.
        textTop = baselineY + (fontMetrics == null ? 0 : fontMetrics.ascent);
        textBottom = baselineY + (fontMetrics == null ? 0 : fontMetrics.descent);
    }

    /**
     * 清空验证码
     */
    public void clearCode(){
        // Does not call the input listener.
        codeBuilder.delete(0, codeBuilder.length());
        invalidate();
    }

    public void setOnInputListener(OnInputListener inputListener) {
        this.inputListener = inputListener;
    }

    /**
     * 设置验证码
     * @param text
     */
    public void setCodeText(CharSequence text) {
        // Keeps only the leading run of digits: "12ab34" stores "12". A run longer than codeLength
        // is stored whole and does not fire the listener.
        codeBuilder.delete(0, codeBuilder.length());
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isDigit(c)) {
                    codeBuilder.append(c);
                } else {
                    break;
                }
            }
        }
        invalidate();
        // Fires only when the pasted digits match codeLength exactly.
        if (inputListener != null && codeBuilder.length() == codeLength) {
            inputListener.onInput(codeBuilder);
        }
    }

    /**
     * Receives the live code builder each time the code reaches full length.
     */
    public interface OnInputListener{
        void onInput(CharSequence code);
    }
}
