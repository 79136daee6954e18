/*
 * Keeps avatar records as JSON objects in memory and mirrors each one as a JSON string in the
 * "stringset" entry of the "records" SharedPreferences file. init must run first: it opens the
 * editor that adds and edits use. On first run it seeds five placeholder records; on later runs it
 * reloads the stored strings. An add tries an edit first, which overwrites a record whose id
 * equals the new id or its negation, and appends only when nothing matched.
 */
package avatar.Cartoon.Maker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordHelper
{
	// json数组
	public List<JSONObject> listJSON = new ArrayList<JSONObject>();
	// sharedPreference
	public Set<String> setString = new HashSet<String>();
	SharedPreferences preferences;
	/**
	 * Both stay null until init runs, so the add and edit methods need init to have been called
	 * first.
	 */
	SharedPreferences.Editor editor;
	private Context mContext = null;
	
	RecordHelper(Context context)
	{
		mContext = context;
	}
	// 几种方式都统一使用addRecord方法来添加记录
	int addRecord1(int type, int id, JSONObject personTagA)
	{
		// 第一大类这里只添加一种到数队
		if (type == 0)
		{
			// 编辑先替换
			int replaced = editRecord1(id,type,personTagA);
			// Only type 0 is stored; other types do nothing, and -1 is returned in every case. For
			// example, addRecord1(0, 3, tag) with placeholder -3 in the list replaces it in place
			// and appends nothing, while a parse failure inside the edit also yields 0 and so
			// appends.
			if (replaced != 1)
			{
				// 存到数组
				try
				{
				JSONObject onejson = new JSONObject();
				onejson.put("id", id);// 注意id-1与id是同一个文件
				onejson.put("type", type);
				onejson.put("personTagA", personTagA);
				onejson.put("count",1);
				listJSON.add(onejson);
				// Copying before adding keeps the set obtained from getStringSet in init
				// unmodified, which SharedPreferences requires of its callers.
				setString = new HashSet<String>(setString);
				setString.add(onejson.toString());
				editor.putStringSet("stringset", setString);
				editor.commit();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
		}
		return -1;
	}

	int addRecord2(int type, int id, JSONObject personTagA, JSONObject personTagB)
	{
		// 第一大类这里只添加一种到数队
		if (type == 0)
		{
			// 编辑先替换
			int replaced = editRecord2(id,type,personTagA,personTagB);
			if (replaced != 1)
			{
				try
				{
					// 存到数组
					JSONObject onejson = new JSONObject();
					onejson.put("id", id); // 注意id-1与id是同一个文件
					onejson.put("type", type);
					onejson.put("personTagA", personTagA);
					onejson.put("personTagB", personTagB);
					onejson.put("count",2);
					listJSON.add(onejson);
					setString = new HashSet<String>(setString);
					setString.add(onejson.toString());
					editor.putStringSet("stringset", setString);
					editor.commit();
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		return -1;
	}

	
	/**
	 * Matches a stored id or its negation, so the placeholder -3 is overwritten by a record with
	 * id 3. Returns 1 when a record was replaced, and 0 when none matched or a record fails to
	 * parse.
	 */
	int editRecord1(int iid, int type, JSONObject personTagA)
	{
		int found = 0;
		for (int idx = 0; idx < listJSON.size(); idx++)
		{
			try
			{
				JSONObject json = listJSON.get(idx);
				int id = json.getInt("id");
				if (id == iid || id == -iid)
				{
					found = 1;
					JSONObject onejson = new JSONObject();
					onejson.put("id", iid); // 注意id-1与id是同一个文件
					onejson.put("type", type);
					onejson.put("personTagA", personTagA);
					onejson.put("count",1);
					listJSON.set(idx, onejson);
					// The stored set is scanned apart from the list, so every stored string
					// matching iid or -iid is swapped for the new one, and each swap commits right
					// away.
					for (Iterator<String> iter = new HashSet<String>(setString).iterator(); iter.hasNext();)
					{
						try
						{
							String record_string = iter.next();
							JSONObject record_json = new JSONObject(record_string);
							int del_id = record_json.getInt("id");
							if (del_id == iid || del_id == -iid)
							{
								// The iterator walks a copy, so every match is removed from the
								// fresh copy that setString points at, which also holds the
								// replacement string.
								setString = new HashSet<String>(setString);
								setString.remove(record_string);
								setString.add(onejson.toString());
								editor.putStringSet("stringset", setString);
								editor.commit();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							// A stored string that fails to parse stops the edit and reports 0,
							// even though the list entry was already replaced.
							return 0;
						}
					}
				}
				
			} catch (JSONException e)
			{
				e.printStackTrace();
				return 0;
			}
		}
		return found;
	}
	/**
	 * Two-tag form of editRecord1 with the same matching, replacement and return values; the new
	 * record carries count 2.
	 */
	int editRecord2(int iid, int type, JSONObject personTagA,JSONObject personTagB)
	{
		int found = 0;
		for (int idx = 0; idx < listJSON.size(); idx++)
		{
			try
			{
				JSONObject json = listJSON.get(idx);
				int id = json.getInt("id");
				if (id == iid || id == -iid)
				{
					found = 1;
					JSONObject onejson = new JSONObject();
					onejson.put("id", iid); // 注意id-1与id是同一个文件
					onejson.put("type", type);
					onejson.put("personTagA", personTagA);
					onejson.put("personTagB", personTagB);
					onejson.put("count",2);
					listJSON.set(idx, onejson);
					for (Iterator<String> iter = new HashSet<String>(setString).iterator(); iter.hasNext();)
					{
						try
						{
							String record_string = iter.next();
							JSONObject record_json = new JSONObject(record_string);
							int del_id = record_json.getInt("id");
							if (del_id == iid || del_id == -iid)
							{
								setString = new HashSet<String>(setString);
								setString.remove(record_string);
								setString.add(onejson.toString());
								editor.putStringSet("stringset", setString);
								editor.commit();
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							return 0;
						}
					}
				}
				
			} catch (JSONException e)
			{
				e.printStackTrace();
				return 0;
			}
		}
		return found;
	}
		
	/**
	 * Returns the last record whose id equals _id exactly, so a negative placeholder is found only
	 * by its negative id. With no match it returns an empty JSONObject, and it returns null if any
	 * record lacks a readable id.
	 */
	JSONObject getJSONObjectById(int _id)
	{
		JSONObject json = new JSONObject();
		for (int idx = 0; idx < listJSON.size(); idx++)
		{
			try
			{
				JSONObject item = listJSON.get(idx);
				int id = item.getInt("id");
				// 最后一个匹配的记录为准
				if (id == _id)
				{
					json = item;
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		return json;
	}
	
	/**
	 * Sorts listJSON in place and returns that same list, so callers share the sorted backing
	 * list.
	 */
	public List<JSONObject> getList(){
		ComparatorUser comparator=new ComparatorUser();  
	    Collections.sort(listJSON,comparator);  
		return listJSON;
	}

	/**
	 * Orders records by the absolute value of id, so placeholder -3 and record 3 compare equal.
	 * For example, -2 against 5 compares 2 with 5 and returns -1; an unreadable id gives 1.
	 */
	public class ComparatorUser implements Comparator{  
		  
	    @Override  
	    public int compare(Object o1, Object o2) {  
	    	JSONObject s1=(JSONObject)o1;  
	        JSONObject s2=(JSONObject)o2;
	        try
			{
	        	int id1 = s1.getInt("id");
				int id2 = s2.getInt("id");
				if(id1 < 0){
					id1 = -id1;
				}
				if(id2 < 0){
					id2 = -id2;
				}
				if (id1 < id2)
				{
		            return -1;
		        }
				if (id1 == id2)
				{
					return 0;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
	        return 1;  
	    }
	}
	
	/**
	 * 数组置为一样
	 */
	public void init()
	{
		listJSON.clear();
		preferences = mContext.getSharedPreferences("records", Context.MODE_PRIVATE);
		editor = preferences.edit();
		// Version 0 marks the first run. The local value is not updated after seeding, so the
		// reload branch below runs only on later calls.
		int version = preferences.getInt("version", 0);
		if (version == 0)
		{
			for (int idx = 1; idx <=5; idx++)
			{
				 try
				{
						JSONObject onejson = new JSONObject();
						// Negative ids mark placeholders that an add under ids 1 to 5 overwrites
						// through the negation match in the edit methods.
						onejson.put("id", -idx);
						listJSON.add(onejson);
						setString.add(onejson.toString());
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
			editor.putStringSet("stringset", setString);
			editor.putInt("version", 1);
			editor.commit();
		}
		if (version == 1)
		{
			setString = preferences.getStringSet("stringset", setString);
			// Strings that fail to parse are skipped, and the list follows the set's iteration
			// order until getList sorts it.
			for (Iterator<String> iter = setString.iterator(); iter.hasNext();)
			{
				try
				{
					String record_string = iter.next();
					JSONObject record_json = new JSONObject(record_string);
					listJSON.add(record_json);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
