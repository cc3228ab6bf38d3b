/*
 * Package-private holder carrying a single TextView reference.
 */
package com.privinia.app.task;

import android.widget.TextView;

class ViewHolder {
	TextView textView;

}
