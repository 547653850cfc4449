// Stand-in for GreenDroid's NormalActionBarItem (greendroid.widget), written from the app's callers:
// an ActionBarItem shown as an image button.
package greendroid.widget;

import android.view.View;
import android.widget.ImageButton;

public class NormalActionBarItem extends ActionBarItem {

	@Override
	View createItemView(ActionBar bar) {
		ImageButton button = bar.newButton();
		button.setImageDrawable(drawable);
		button.setContentDescription(contentDescription);
		return button;
	}

}
