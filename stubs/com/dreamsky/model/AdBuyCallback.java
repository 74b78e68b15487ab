// A stand-in for the publisher's SDK (com.dreamsky.model), which no registry serves.
package com.dreamsky.model;

public interface AdBuyCallback {
	void buyResultCallback(int rst);

	void onContentDismiss();

	void onContentShow();
}
