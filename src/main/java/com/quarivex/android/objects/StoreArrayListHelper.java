/*
 * Saves lists of strings and single strings in the app's default shared preferences, storing each
 * list as the text of a JSON array. One editor is made in the constructor and reused. Every write
 * is committed at once, so values are on disk when a method returns. getArray undoes saveArray and
 * returns an empty list when nothing usable is stored.
 */
package com.quarivex.android.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;

public class StoreArrayListHelper {
     Context context;
     SharedPreferences prefs;
     SharedPreferences.Editor editor;
     public StoreArrayListHelper(Context context) {
          this.context = context;
          prefs = PreferenceManager.getDefaultSharedPreferences(context);
          // This editor is shared by all the write methods, and each of their commits flushes the
          // changes queued since the last one.
          editor = prefs.edit();
     }
     public void saveArray(String key, ArrayList<String> array) {
          // For example, a list of a and b is stored as the string ["a","b"].
          JSONArray mJSONArray = new JSONArray(array);
          editor.remove(key);
          editor.putString(key, mJSONArray.toString());
          editor.commit();
     }
     
     public void saveValue(String key, String value) {
          
          editor.remove(key);
          editor.putString(key, value);
          editor.commit();
     }
     /**
      * Returns dftValue when the key is absent.
      */
     public String getValue(String key, String dftValue) {
          return prefs.getString(key, dftValue);
     }
     
     public ArrayList<String> getArray(String key) {
          ArrayList<String> array = new ArrayList<String>();
          // The text NOPREFSAVED marks "no value". matches reads it as a regular expression, which
          // here matches only that same text.
          String s = prefs.getString(key, "NOPREFSAVED");

          if (!s.matches("NOPREFSAVED")) {
               JSONArray mJSONArray;
               // If the stored text is not a JSON array, or one of its elements cannot be read,
               // the result is an empty list rather than a partial one.
               try {
                    mJSONArray = new JSONArray(s);
                    for (int i = 0; i < mJSONArray.length(); i++) {
                         array.add(mJSONArray.getString(i));

                    }
               } catch (Exception e) {
                   
            	   return getDefaultArray();
               }

               
          } else {
        	
               return getDefaultArray();
          }
          return array;
     }
     //Use this to clear your key, in case you have to.
     public void removeKey(String key) {
          editor.remove(key);
          editor.commit();
     }
     // Empty list returned when nothing valid is stored
     private ArrayList<String> getDefaultArray() {
          ArrayList<String> array = new ArrayList<String>();
          return array;
     }
}
