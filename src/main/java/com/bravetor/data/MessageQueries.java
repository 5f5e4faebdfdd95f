/*
 * SQL strings for a SQLite message store, built once as static constants and read by code in the
 * same package. Most message queries return the same column list in the same order, with any extra
 * columns added after _id. Many of them append the same visibility filter against the newest
 * deleted_chat_jobs row for the chat. qualifyColumns runs while the class initialises, so every
 * string is complete before any caller uses it.
 */
package com.bravetor.data;

/**
 * Holds only static members; being abstract, it can't be instantiated directly.
 */
public abstract class MessageQueries {
    // Prefixes every column of a comma-separated list with the given table or alias.
    private static String qualifyColumns(String tablePrefix, String commaSeparatedColumns) {
        // Prefixes the first column and rewrites each comma followed by whitespace into a comma
        // plus prefix, e.g. ("m", "a, b AS x, c") gives "m.a,m.b AS x,m.c". A comma with no
        // whitespace after it is left alone, so the next column stays unqualified. Aliases survive
        // because only the start of each item is changed.
        return tablePrefix + "." + commaSeparatedColumns.replaceAll(",\\s+", "," +
            tablePrefix + ".");
    }

    /**
     * The LEFT JOIN keeps chats that have no deleted_chat_jobs row; their fix_ columns come back
     * NULL. The subquery takes MAX(_id) per key_remote_jid, so at most the newest job per chat is
     * joined. The fix_ aliases keep these columns apart from any same-named columns in chat_view.
     */
    static final String chatViewQuery = "SELECT raw_string_jid, display_message_row_id, last_read_message_row_id, last_read_receipt_sent_message_row_id, archived, " +
        "sort_timestamp, mod_tag, gen, spam_detection, plaintext_disabled, vcard_ui_dismissed, change_number_notified_message_row_id, subject, " +
        "last_message_row_id, unseen_message_count, unseen_missed_calls_count, unseen_row_count, unseen_earliest_message_received_time, " +
        "last_important_message_row_id, show_group_description, " + qualifyColumns("deleted_columns", "deleted_message_id AS fix_deleted_message_id, " +
        "deleted_starred_message_id AS fix_deleted_starred_message_id, deleted_message_categories AS fix_deleted_message_categories") +
        " FROM chat_view LEFT JOIN (SELECT key_remote_jid, deleted_message_id, deleted_starred_message_id, deleted_message_categories FROM deleted_chat_jobs WHERE _id IN " +
        "(SELECT MAX(_id) FROM deleted_chat_jobs GROUP BY key_remote_jid)) AS deleted_columns ON chat_view.raw_string_jid=deleted_columns.key_remote_jid";
    /**
     * Keeps rows whose needs_push is anything but 2, or any row whose key_remote_jid ends with
     * "broadcast", whatever its needs_push. It is spliced into queries with AND, and the
     * parentheses keep its OR from spreading into them.
     */
    static final String needsPushFilter = "(needs_push!=2 OR key_remote_jid LIKE '%broadcast')";
    /**
     * Binds one value, the chat's raw_string_jid. It returns the message row whose _id equals that
     * chat's display_message_row_id. chatMessagesVisibleQuery extends it with four more
     * placeholders, so that query needs the same jid bound five times.
     */
    static final String chatMessagesQuery = "SELECT " + qualifyColumns("messages", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, " +
        "media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, " +
        "raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + " FROM messages,chat_view WHERE messages.key_remote_jid=chat_view.raw_string_jid AND display_message_row_id=messages._id AND chat_view.raw_string_jid=?";
    // Keeps only messages not covered by the chat's latest deleted_chat_jobs entry.
    static final String chatMessagesVisibleQuery = chatMessagesQuery + " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0)";
    /**
     * Bind order: chat jid, lowest _id (exclusive), then the same jid four times for the
     * deleted_chat_jobs subqueries. A row passes if any branch holds. Its _id is above the latest
     * deleted_message_id. Or it is starred and above deleted_starred_message_id. Or categories is
     * non-NULL and lacks the quoted media_wa_type. Either id defaults to 1 when NULL. Example:
     * deleted_message_id 100, starred id NULL, starred row 50 is kept because 50 > 1.
     */
    static final String outgoingReceiptsQuery = "SELECT key_id, key_from_me, receipt_server_timestamp, receipt_device_timestamp, read_device_timestamp, played_device_timestamp, " +
        "status FROM messages WHERE key_remote_jid=? AND (key_from_me=1 OR (media_wa_type=2 AND origin=1)) AND _id>? " +
        " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0)";
    /**
     * Reads only incoming rows of one chat with media_wa_type 5 newer than the bound timestamp.
     * The inner GROUP BY keeps the highest _id per remote_resource, and the join returns that full
     * row. The result holds one row per sender, newest first. Bind order: jid, then timestamp.
     */
    static final String latestMessagesPerSenderQuery = "SELECT " + qualifyColumns("c", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, " +
        "media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, " +
        "remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") + " FROM messages c INNER JOIN ( " +
        "SELECT remote_resource,max(_id) AS maxid FROM messages WHERE key_remote_jid=? AND key_from_me=0 AND timestamp>? AND media_wa_type=5 " +
        "GROUP BY remote_resource ) b ON c.remote_resource=b.remote_resource AND c._id=b.maxid ORDER BY _id DESC";
    /**
     * SQLite's "LIMIT ?,?" takes offset first, then count, so page two of 50 binds 50, 50. Order
     * follows call_logs._id rather than message _id. The row list ends with key_remote_jid and
     * transaction_id after the shared columns.
     */
    static final String callLogMessagesQuery = "SELECT " + qualifyColumns("m", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, " +
        "media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, " +
        "remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") +
        ", m.key_remote_jid, transaction_id FROM call_logs cl INNER JOIN messages m ON cl.message_row_id=m._id WHERE media_wa_type=8 ORDER BY cl._id DESC LIMIT ?,?";
    /**
     * Filters to incoming type-8 rows with call_result 2 and a call_logs timestamp at or above the
     * bound value. It returns at most 100, newest call_logs row first.
     */
    static final String missedCallMessagesQuery = "SELECT " + qualifyColumns("m", "key_from_me, key_id, status, needs_push, data, timestamp, media_url, " +
        "media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, " +
        "remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") +
        ", m.key_remote_jid, transaction_id FROM call_logs cl INNER JOIN messages m ON cl.message_row_id=m._id WHERE key_from_me=0 AND media_wa_type=8 " +
        "AND call_result=2 AND cl.timestamp>=? ORDER BY cl._id DESC LIMIT 100";
    /**
     * Bind order: status, then timestamp. Here the deleted-jobs subqueries correlate on
     * messages.key_remote_jid, so they take no placeholders and each row is checked against its
     * own chat. The outer IFNULL turns a NULL result, such as from a NULL media_wa_type, into 0,
     * so the row is dropped. One key_remote_jid per matching message is returned, so a chat can
     * repeat.
     */
    static final String sentChatJidsQuery = "SELECT key_remote_jid FROM messages WHERE key_from_me=1 AND status=? AND timestamp>? AND " + needsPushFilter +
        " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0)" + 
        " ORDER BY timestamp ASC";
    /**
     * Bind order: status bound (exclusive), then lowest _id (exclusive). Columns are unqualified
     * because only messages is read, and key_remote_jid is appended so callers can tell chats
     * apart. Results come in ascending _id order.
     */
    static final String outgoingMessagesAfterIdQuery = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, " +
        "media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, " +
        "raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, key_remote_jid FROM messages WHERE key_from_me=1 " +
        "AND status<? AND _id>? AND " + needsPushFilter +
        " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0)" + 
        " ORDER BY _id ASC";
    /**
     * Eight placeholders in order: jid, status bound, timestamp lower and upper (both exclusive),
     * then the jid again four times for the deleted-jobs subqueries. Rows come in ascending
     * timestamp order.
     */
    static final String outgoingMessagesInRangeQuery = "SELECT key_from_me, key_id, status, needs_push, data, timestamp, media_url, media_mime_type, " +
        "media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, longitude, thumb_image, remote_resource, " +
        "raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, edit_version, receipt_server_timestamp, " +
        "media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id, key_remote_jid FROM messages WHERE key_from_me=1 " +
        "AND key_remote_jid=? AND status<? AND timestamp>? AND timestamp<? AND " + needsPushFilter +
        " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=? ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0)" + 
        " ORDER BY timestamp ASC";
    /**
     * Selects incoming messages after last_read_receipt_sent_message_row_id and up to
     * last_read_message_row_id. Example: sent 100 and read 120 give rows 101 to 120. Chats whose
     * sent id is 0 or below are skipped, as are types 8, 10 and 15. The jid is aliased
     * messages_key_remote_jid, and it caps at 4096 rows, newest first.
     */
    static final String chatMessagesPendingReadReceiptQuery = "SELECT " + qualifyColumns("messages", "key_from_me, key_id, status, needs_push, data, " +
        "timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, " +
        "longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, " +
        "edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") +
        ", messages.key_remote_jid AS messages_key_remote_jid FROM messages,chat_view WHERE messages.key_remote_jid=chat_view.raw_string_jid " +
        "AND messages.key_from_me=0 AND chat_view.last_read_message_row_id>=messages._id AND chat_view.last_read_receipt_sent_message_row_id<messages._id " +
        "AND chat_view.last_read_receipt_sent_message_row_id>0 AND messages.media_wa_type!=8 AND messages.media_wa_type!=10 AND messages.media_wa_type != 15" +
        " AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0) " + 
        "ORDER BY messages._id DESC LIMIT 4096";
    /**
     * Status counterpart of the previous query. It is fixed to key_remote_jid 'status@broadcast'
     * and joins status_list on the sender in remote_resource, so read positions are tracked per
     * sender. It uses the _table_id columns for the same read and sent window. Only type 15 is
     * excluded, and the 4096 cap and newest-first order are the same.
     */
    static final String statusMessagesPendingReadReceiptQuery = "SELECT " + qualifyColumns("messages", "key_from_me, key_id, status, needs_push, data, " +
        "timestamp, media_url, media_mime_type, media_wa_type, media_size, media_name, media_caption, media_hash, media_duration, origin, latitude, " +
        "longitude, thumb_image, remote_resource, raw_data, recipient_count, participant_hash, starred, quoted_row_id, mentioned_jids, multicast_id, " +
        "edit_version, receipt_server_timestamp, media_enc_hash, payment_transaction_id, forwarded, preview_type, received_timestamp, _id") +
        ", messages.key_remote_jid AS messages_key_remote_jid FROM messages,status_list WHERE messages.key_remote_jid='status@broadcast' " +
        "AND messages.remote_resource=status_list.key_remote_jid AND messages.key_from_me=0 AND status_list.last_read_message_table_id>=messages._id " +
        "AND status_list.last_read_receipt_sent_message_table_id<messages._id AND status_list.last_read_receipt_sent_message_table_id>0 AND " +
        "messages.media_wa_type != 15 AND IFNULL((messages._id>IFNULL((SELECT deleted_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) OR " + 
        "(messages._id>IFNULL((SELECT deleted_starred_message_id FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1), 1) AND messages.starred=1) OR " + 
        "((SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) IS NOT NULL AND " + 
        "(SELECT deleted_chat_jobs.deleted_message_categories FROM deleted_chat_jobs WHERE deleted_chat_jobs.key_remote_jid=messages.key_remote_jid ORDER BY _id DESC LIMIT 1) NOT LIKE '%\"'|| messages.media_wa_type ||'\"%')), 0) " + 
        "ORDER BY messages._id DESC LIMIT 4096";
}
