// A stand-in for the publisher's SDK (com.dreamsky.model), which no registry serves.
package com.dreamsky.model;

public interface LoginJsonCallback {
	void callback(boolean rst, String jsonStr);
}
