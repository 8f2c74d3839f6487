/*
 * Button whose two- and three-argument constructors set a white background from MyResources for
 * this class, one by resource id and the other by the name white; the one-argument constructor
 * keeps the default background.
 */
package milavan.pluginlib.plugin.test;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import milavan.pluginlib.R;
import milavan.pluginlib.plugin.MyResources;

public class TestButton extends Button{

    public TestButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setBackgroundColor(MyResources.getResource(TestButton.class).getColor(R.color.white));
    }

    public TestButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.e("kkkkkkkkkkkkkkkkk","fuck1");
        this.setBackgroundColor(MyResources.getResource(TestButton.class).getColor("white"));
    }

    public TestButton(Context context) {
        super(context);
    }
}
