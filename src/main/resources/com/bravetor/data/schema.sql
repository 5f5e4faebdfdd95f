-- The message store's tables, with the columns that MessageQueries reads.
CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, key_from_me INTEGER, key_id TEXT,
    status INTEGER, needs_push INTEGER, data TEXT, timestamp INTEGER, media_url TEXT, media_mime_type TEXT, media_wa_type INTEGER,
    media_size INTEGER, media_name TEXT, media_caption TEXT, media_hash TEXT, media_duration INTEGER, origin INTEGER, latitude REAL,
    longitude REAL, thumb_image TEXT, remote_resource TEXT, raw_data BLOB, recipient_count INTEGER, participant_hash TEXT,
    starred INTEGER, quoted_row_id INTEGER, mentioned_jids TEXT, multicast_id TEXT, edit_version INTEGER, receipt_server_timestamp INTEGER,
    receipt_device_timestamp INTEGER, read_device_timestamp INTEGER, played_device_timestamp INTEGER, media_enc_hash TEXT,
    payment_transaction_id TEXT, forwarded INTEGER, preview_type INTEGER, received_timestamp INTEGER);
CREATE TABLE chat_view (raw_string_jid TEXT PRIMARY KEY, display_message_row_id INTEGER,
    last_read_message_row_id INTEGER, last_read_receipt_sent_message_row_id INTEGER, archived INTEGER, sort_timestamp INTEGER,
    mod_tag INTEGER, gen REAL, spam_detection INTEGER, plaintext_disabled INTEGER, vcard_ui_dismissed INTEGER,
    change_number_notified_message_row_id INTEGER, subject TEXT, last_message_row_id INTEGER, unseen_message_count INTEGER,
    unseen_missed_calls_count INTEGER, unseen_row_count INTEGER, unseen_earliest_message_received_time INTEGER,
    last_important_message_row_id INTEGER, show_group_description INTEGER);
CREATE TABLE deleted_chat_jobs (_id INTEGER PRIMARY KEY AUTOINCREMENT, key_remote_jid TEXT, deleted_message_id INTEGER,
    deleted_starred_message_id INTEGER, deleted_message_categories TEXT);
CREATE TABLE call_logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, message_row_id INTEGER, transaction_id INTEGER, timestamp INTEGER,
    call_result INTEGER);
CREATE TABLE status_list (key_remote_jid TEXT PRIMARY KEY, last_read_message_table_id INTEGER,
    last_read_receipt_sent_message_table_id INTEGER);
