/*
 * TextView that adds line breaks so each line of its text fits the content width. When both
 * measure specs are EXACTLY, the view already has a size and the flag is on, onMeasure runs
 * splitText on the current text and sets the result back as the text. splitText keeps the existing
 * line breaks and breaks only lines that are too wide, one character at a time.
 * setAutoSplitEnabled only changes the flag that onMeasure reads.
 */
package com.welritor.haituncun.interation.form.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** 
 * 自动换行的TextView 
 *  
 */  
public class AutoSplitTextView extends TextView {  
    // 默认自动换行设置是可用的  
    private boolean autoSplitEnabled = true;  
  
    public AutoSplitTextView(Context context) {  
        super(context);  
    }  
  
    public AutoSplitTextView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public AutoSplitTextView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    /**
     * Returns the text with a newline wherever the running sum of single-character widths would
     * pass the width minus padding; lines that already fit are copied whole. Example: with width
     * 100 and every character 30 wide, the line "abcde" measures 150, so a, b and c add up to 90,
     * d would make 120, a break is inserted and d starts the next line, giving "abc\nde".
     */
    private String splitText(TextView textView) {  
        // 获得文字内容  
        String text = textView.getText().toString();  
        // 获得文字显示属性  
        Paint paint = textView.getPaint();  
        // 获得TextView的列宽 = 宽度 - paddingLeft - paddingRight  
        float maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();  
        // 去除\r，并按换行符拆分成行  
        String[] textLines = text.replaceAll("\r", "").split("\n", -1);  
        // 结果字符串  
        StringBuilder resultOSB = new StringBuilder();  
        // 轮询每一行  
        for (String line : textLines) {  
            // 测量这一行  
            float lineWidth = paint.measureText(line);  
            // 如果这行宽度小于列宽  
            if (lineWidth <= maxWidth) {  
                // 直接加上这一行  
                resultOSB.append(line);  
            }  
            // 如果超过列宽  
            else {  
                // 这一行的宽度清零  
                lineWidth = 0.0f;  
                // 轮询这行字符串  
                for (int i = 0; i != line.length(); ++i) {  
                    // 取出每一个字  
                    char charecter = line.charAt(i);  
                    // 累加已取出字符的宽度  
                    lineWidth += paint.measureText(String.valueOf(charecter));  
                    // 当宽度小于行宽时  
                    if (lineWidth <= maxWidth || lineWidth == paint.measureText(String.valueOf(charecter))) {  
                        // 加上这个字  
                        resultOSB.append(charecter);  
                    }  
                    // 如果宽度大于行宽  
                    else {  
                        // 加上换行符，向字符串里面，然后 "会退" 一个字符继续检测  
                        resultOSB.append("\n");  
                        // Stepping back makes the same character be measured again as the first
                        // one on the new line. Because the width is reset, the second clause of
                        // the test above lets a character wider than the whole column be appended
                        // on its own instead of causing another break.
                        --i;  
                        // 行宽清零  
                        lineWidth = 0.0f;  
                    }  
                }  
            }  
            // Every source line gets a trailing "\n" here. The last one is removed below, since
            // a text ending with "\n" already yields a final empty line.
            resultOSB.append("\n");  
        }  
        // 去除最后一个换行符  
        if (resultOSB.length() > 0) {  
            // With split(..., -1) a trailing newline survives as an empty last line: "a\n" gives
            // "a" and "", the builder then holds "a\n\n", and removing the last character gives
            // back "a\n".
            resultOSB.deleteCharAt(resultOSB.length() - 1);  
        }  
        // 返回结果字符串  
        return resultOSB.toString();  
    }  
  
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // 宽高均为EXACTLY且已有尺寸时进行文字切分  
        if ((MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)  
                && (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) && getWidth() > 0  
                && getHeight() > 0 && autoSplitEnabled) {  
            // getWidth() and getHeight() are above zero only after an earlier layout has given the
            // view a size, so the first measure pass never splits.
            String splitText = splitText(this);  
            if (!TextUtils.isEmpty(splitText)) {  
                // An empty result, as from empty text, leaves the current text as it is.
                setText(splitText);  
            }  
        }  
        // 然后执行原有的 "测量自己" 操作  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
    }  
  
    /** 
     * 对外公开一个接口，让外界可以设置是否自动分行 
     *  
     * @param autoSplitEnabled 
     */  
    public void setAutoSplitEnabled(boolean autoSplitEnabled) {  
        // The flag is read only in onMeasure, so the change applies from the next measure pass;
        // breaks that an earlier split already wrote into the text stay.
        this.autoSplitEnabled = autoSplitEnabled;  
    }  
}
