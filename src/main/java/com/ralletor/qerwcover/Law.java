/*
 * Builds a TextView in code that lists six regulation titles, one per line, in red on white at
 * 18sp, and uses it as the whole content view without a layout file.
 */
package com.ralletor.qerwcover;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

public class Law extends Activity {
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        TextView tv = new TextView(this);
        String str="中华人民共和国水法\n"
        	+"中华人民共和国抗旱条例\n"
        	+"济南市邢家渡引黄灌区管理办法\n"
        	+"济南市小清河管理办法 \n "
        	+"济南市水资源管理办法\n"
        	+"济南市水土保持管理办法";

        tv.setText(str);
        
        // The first argument adds 3.4 pixels between lines, and the multiplier of 1 leaves the
        // line height otherwise unchanged.
        tv.setLineSpacing(3.4f,1);

        tv.setTextSize(18);  //设置字体的大小

        tv.setBackgroundColor(Color.WHITE); // 设置背景颜色

       
        tv.setTextColor(Color.RED);

        setContentView(tv); //显示出设置后的布局（tv）



    }

}
