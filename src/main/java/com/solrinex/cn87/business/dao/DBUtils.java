/*
 * Reads and writes the contact and my_group tables through LocalStore, turning cursor rows into
 * DataContact and DataGroup objects and turning beans into ContentValues. Contact and group saves
 * are upserts: an update keyed on rcid or groupid, then an insert when no row changed.
 * insertOrUpdateContact applies a batch of server changes one element at a time, and after each
 * one refreshes the RongIM user cache and deletes that contact's avatar file in FileDB so it is
 * fetched again. Contact lists are sorted by the pinyin column, which every contact write fills
 * from the name.
 */
package com.solrinex.cn87.business.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.cn87.lottery.rongcloud.PinyinHelper;
import com.solrinex.cn87.business.bean.DataContact;
import com.solrinex.cn87.business.bean.DataGroup;
import com.solrinex.cn87.utils.Config;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DBUtils {

    public static final String  _ID                     = "_id";

    public static final String	CONTACT_ID              = "rcid";
    public static final String  CONTACT_NAME            = "name";
    public static final String	CONTACT_PINYIN          = "pinyin";
    public static final String 	CONTACT_ICON            = "icon";
    public static final String 	CONTACT_TYPE            = "type";

    /**
     * Group columns reuse the contact strings name, icon and type, so only the id column name
     * differs between the two tables.
     */
    public static final String	GROUP_ID                = "groupid";
    public static final String 	GROUP_NAME              = "name";
    public static final String GROUP_ICON                = "icon";
    public static final String GROUP_TYPE                = "type";

    /**
     * Projections select every column, but readers look each column up by name, so reordering
     * these arrays does not change the parsed objects; _id is selected but never copied into a
     * bean.
     */
    public  static final String[] CONTACT_PROJECTION = new String[]{
            _ID, CONTACT_ID, CONTACT_NAME, CONTACT_PINYIN, CONTACT_ICON, CONTACT_TYPE
    };
    public static final String[] GROUP_PROJECTION = new String[]{
            _ID, GROUP_ID, GROUP_NAME, GROUP_ICON, GROUP_TYPE
    };

    /**
     * getDianzhu filters on type 1, the same value held by CONTACT_TYPE_MASTER.
     */
    private  static int CONTACT_TYPE_MASTER = 1;
    private  static int CONTACT_TYPE_MANAGER= 2;
    private  static int CONTACT_TYPE_NORMAL = 3;

    /**
     * Handles elements in list order: an empty update type inserts, "2" upserts, "3" deletes, and
     * any other value changes no row. Whatever the type, the user is refreshed in RongIM's cache
     * and the avatar file is removed, so even a deleted contact gets a cache entry.
     */
    public static void insertOrUpdateContact(List<DataContact> data) {
        for (int i = 0; i < data.size(); i++) {
            DataContact dc = data.get(i);
            if (dc.getUpdatetype().length() == 0) {
                //新增成员
                insertContact(dc);
            } else if (dc.getUpdatetype().equals("2")) {
                //修改
                updateContact(dc);
            } else if (dc.getUpdatetype().equals("3")) {
                //删除成员
                deleteContactViaId(dc.getUserId());
            }
            // Runs after the table change; with the file gone, the next FileDB.setAvatar call for
            // this id finds nothing on disk and requests the portrait again.
            UserInfo userInfo = new UserInfo(dc.getUserId(), dc.getName(), Uri.parse(dc.getPortraitUri()));
            RongIM.getInstance().refreshUserInfoCache(userInfo);

            FileDB.getInstance().clearSingle(dc.getUserId());
        }
    }

    /**
     * Inserts without first checking for a row with the same rcid, and returns the row id
     * LocalStore reports; insertOrUpdateContact ignores that value.
     */
    public static Long insertContact(DataContact contact) {
        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, contact.getUserId());
        values.put(CONTACT_NAME, contact.getName());
        // Stores PinyinHelper's first-pinyin string for the name; the search methods match against
        // this column and the list queries sort on it.
        values.put(CONTACT_PINYIN, PinyinHelper.getInstance().getFirstPinyins(contact.getName()));
        values.put(CONTACT_ICON, contact.getPortraitUri());
        values.put(CONTACT_TYPE, contact.getUtype());

        Long rowId = LocalStore.instance().insert("contact", null, values);
        return rowId;
    }

    public static boolean updateContact(DataContact contact) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put(CONTACT_ID, contact.getUserId());
        values.put(CONTACT_NAME, contact.getName());
        values.put(CONTACT_PINYIN, PinyinHelper.getInstance().getFirstPinyins(contact.getName()));
        values.put(CONTACT_ICON, contact.getPortraitUri());
        values.put(CONTACT_TYPE, contact.getUtype());

        String tableName = "contact";
        // Upsert: update rows with this rcid first, and insert only when no row changed. For
        // example, 0 rows updated and an insert row id of 12 gives true, while 0 rows and a row id
        // of 0 or less gives false.
        int num = LocalStore.instance().update(tableName, values, CONTACT_ID + " = ?",
                new String[]{String.valueOf(contact.getUserId())});
        if (num > 0) {
            result = true;
        } else {
            long rowId = LocalStore.instance().insert(tableName, null, values);
            if (rowId > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Returns null when the cursor is null or empty. If several rows share the id, each one
     * overwrites the same object, so the last row read wins.
     */
    public static DataContact getContactViaId(String id) {

        String selection = CONTACT_ID + "= ?";
        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, selection,
                new String[]{String.valueOf(id)}, null, null, null);

        DataContact contact = new DataContact();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                // The type is read back as an int, matching the utype value written by
                // insertContact and updateContact.
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            contact = null;
        }
        return contact;
    }

    /**
     * Unlike getContactViaId, reads only the first row whose type is 1 and ignores the rest. No
     * order is requested, so which row comes first is the query's own order. Returns null when no
     * row matches.
     */
    public static DataContact getDianzhu() {

        String selection = CONTACT_TYPE + "= 1";
        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, selection, null, null, null, null);

        DataContact contact = new DataContact();

        if (cursor != null && cursor.moveToFirst()) {
            contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
            contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
            contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
            contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            contact = null;
        }
        return contact;
    }

    /**
     * Matches the search text anywhere in either the name or the pinyin column; "li" finds a name
     * or pinyin containing li. Results are sorted by pinyin ascending, and the list is empty, not
     * null, when nothing matches.
     */
    public static ArrayList<DataContact> searchContact(String search) {
        ArrayList<DataContact> contactList = new ArrayList<>();

        String selection = CONTACT_NAME + " like ?" + " OR " + CONTACT_PINYIN + " LIKE ?";
        // The text goes into the pattern as given, so a % or _ inside it acts as a LIKE wildcard.
        String pattern = "%" + search + "%";

        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, selection,
                new String[]{pattern, pattern}, null, null, CONTACT_PINYIN + " asc");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataContact contact = new DataContact();
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
                contactList.add(contact);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Runs the same query as searchContact, but drops the current user's row in Java by comparing
     * each rcid with Config.getRcId() after the row is read, not in the SQL.
     */
    public static ArrayList<DataContact> searchContactWithoutSelf(String search) {
        ArrayList<DataContact> contactList = new ArrayList<>();

        String selection = CONTACT_NAME + " like ?" + " OR " + CONTACT_PINYIN + " LIKE ?";
        String pattern = "%" + search + "%";

        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, selection,
                new String[]{pattern, pattern}, null, null, CONTACT_PINYIN + " asc");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataContact contact = new DataContact();
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
                if (!contact.getUserId().equals(Config.getRcId())) {
                    contactList.add(contact);
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Returns every contact row sorted by pinyin ascending, or an empty list when the table is
     * empty or the cursor is null.
     */
    public static ArrayList<DataContact> getAllContact() {

        ArrayList<DataContact> contactList = new ArrayList<>();

        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, null, null, null, null, CONTACT_PINYIN + " asc");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataContact contact = new DataContact();
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
                contactList.add(contact);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return contactList;
    }

    /**
     * Excludes the current user in the SQL through rcid != ?, unlike searchContactWithoutSelf,
     * which filters after reading each row.
     */
    public static ArrayList<DataContact> getAllContactWithoutSelf() {

        ArrayList<DataContact> contactList = new ArrayList<>();

        String selection = CONTACT_ID + " != ?";

        Cursor cursor = LocalStore.instance().query(
                "contact",CONTACT_PROJECTION, selection, new String[]{String.valueOf(Config.getRcId())},
                null, null, CONTACT_PINYIN + " asc");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataContact contact = new DataContact();
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
                contactList.add(contact);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return contactList;
    }

    /**
     * Builds one placeholder per id: ids [a, b, c] give "(?,?,?)" with args {a, b, c}. The
     * trailing comma is cut only when there is at least one id. No sort order is requested, and
     * ids with no stored row are simply absent from the result.
     */
    public static ArrayList<DataContact> getContactViaIds(List<String> ids) {
        ArrayList<DataContact> contactList = new ArrayList<>();

        String argument = "(";
        String[] args = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            argument += "?,";
            args[i] = String.valueOf(ids.get(i));
        }
        if (ids.size() > 0) {
            argument = argument.substring(0, argument.length() - 1);
        }
        argument += ")";

        String selection = CONTACT_ID + " in " + argument;

        Cursor cursor = LocalStore.instance().query("contact", CONTACT_PROJECTION, selection, args, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                DataContact contact = new DataContact();
                contact.setUserId(cursor.getString(cursor.getColumnIndex(CONTACT_ID)));
                contact.setName(cursor.getString(cursor.getColumnIndex(CONTACT_NAME)));
                contact.setPortraitUri(cursor.getString(cursor.getColumnIndex(CONTACT_ICON)));
                contact.setUtype(cursor.getInt(cursor.getColumnIndex(CONTACT_TYPE)));
                contactList.add(contact);
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return contactList;
    }

    /**
     * Removes every contact row with this rcid; the number of deleted rows is not returned.
     */
    public static void deleteContactViaId(String id) {
        String tableName = "contact";
        LocalStore.instance().delete(tableName, CONTACT_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * A null where clause with no args deletes all rows of the contact table.
     */
    public static void clearContactTable(){
        String tableName = "contact";
        LocalStore.instance().delete(tableName, null, null);
    }

    /**
     * Uses the same upsert as updateContact, keyed on groupid in my_group. Returns true when the
     * update touched a row or the insert gave a positive row id.
     */
    public static boolean insertOrUpdateGroup(DataGroup group) {
        boolean result = false;

        ContentValues values = new ContentValues();
        values.put(GROUP_ID, group.getGroupId());
        values.put(GROUP_NAME, group.getGroupName());
        values.put(GROUP_ICON, group.getPortraitUri());
        values.put(GROUP_TYPE, group.getType());

        String tableName = "my_group";
        int num = LocalStore.instance().update(tableName, values, GROUP_ID + " = ?",
                new String[]{String.valueOf(group.getGroupId())});

        if (num > 0) {
            result = true;
        } else {
            long rowId = LocalStore.instance().insert(tableName, null, values);
            if (rowId > 0) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Works like getContactViaId: returns null when no row is found, and the last matching row
     * wins when there are several.
     */
    public static DataGroup getGroupViaId(String id) {
        String selection = GROUP_ID + "= ?";
        Cursor cursor = LocalStore.instance().query("my_group", GROUP_PROJECTION, selection,
                new String[]{String.valueOf(id)}, null, null, null);

        DataGroup group = new DataGroup();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                group.setGroupId(cursor.getString(cursor.getColumnIndex(GROUP_ID)));
                group.setGroupName(cursor.getString(cursor.getColumnIndex(GROUP_NAME)));
                group.setPortraitUri(cursor.getString(cursor.getColumnIndex(GROUP_ICON)));
                group.setType(cursor.getInt(cursor.getColumnIndex(GROUP_TYPE)));
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            group = null;
        }

        return group;
    }
}
