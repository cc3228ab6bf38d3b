// Stand-in for the Umeng (友盟) update SDK com.umeng.update.UmengDialogButtonListener (never called: no dialog is shown).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
