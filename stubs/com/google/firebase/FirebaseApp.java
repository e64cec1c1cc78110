// Stand-in for Firebase's FirebaseApp, which no registry reached here serves. No Firebase service
// is rebuilt: with no Firebase project configured, initializeApp makes no app and returns null.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

	public static FirebaseApp initializeApp(Context context) {
		return null;
	}
}
