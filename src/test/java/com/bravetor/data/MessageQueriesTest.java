/*
 * Checks the SQL strings in MessageQueries against an in-memory store that createStore builds
 * before each test from the schema.sql resource and a fixed set of rows. Each test binds its
 * arguments as strings through rows and compares one returned column, in order, with the ids or
 * jids the fixture leads it to expect. Most expectations hinge on the deletion job of a@s, so
 * changing that job or the message rows shifts several tests at once.
 */
package com.bravetor.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageQueriesTest {
	private static final String MESSAGE = "messages (_id, key_remote_jid, key_from_me, status, needs_push, timestamp, media_wa_type, origin, starred, remote_resource)";
	private static final String CALL = "call_logs (_id, message_row_id, transaction_id, timestamp, call_result)";
	private static final String CHAT = "chat_view (raw_string_jid, display_message_row_id, last_read_message_row_id, last_read_receipt_sent_message_row_id)";
	private static final String A = "a@s", B = "b@s", G = "g-1@g", STATUS = "status@broadcast";

	/**
	 * JUnit makes a new instance for each test method, so each test starts with an empty in-memory
	 * store that createStore then fills.
	 */
	private final SQLiteDatabase db = SQLiteDatabase.create(null);

	private void insert(String table, Object[]... rows) {
		// Derives one placeholder per listed column from the spec itself: the call_logs spec names
		// five columns, giving "?,?,?,?,?", so each row must supply exactly that many values in
		// that order.
		String marks = table.replaceAll("^[^(]*\\(|\\)$", "").replaceAll("[^,]+", "?");
		for (Object[] row : rows) {
			db.execSQL("INSERT INTO " + table + " VALUES (" + marks + ")", row);
		}
	}

	// Runs the query with its bound values and returns the named column of each row, in order.
	private List<String> rows(String column, String sql, String... args) {
		List<String> values = new ArrayList<>();
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				values.add(cursor.getString(cursor.getColumnIndexOrThrow(column)));
			}
		}
		return values;
	}

	@Before
	public void createStore() throws Exception {
		try (InputStream in = MessageQueries.class.getResourceAsStream("schema.sql")) {
			// Splitting on every semicolon means no statement in the schema may contain one inside
			// it; the blank text after the last semicolon is skipped.
			for (String statement : new String(in.readAllBytes()).split(";")) {
				if (!statement.isBlank()) {
					db.execSQL(statement);
				}
			}
		}
		// a@s: the newest job hides rows up to 6, starred rows up to 3, and type 0 (the older job is ignored)
		insert("deleted_chat_jobs (key_remote_jid, deleted_message_id, deleted_starred_message_id, deleted_message_categories)",
			new Object[] {A, 100, null, null}, new Object[] {A, 6, 3, "[\"0\"]"},
			new Object[] {STATUS, 71, null, null}, new Object[] {"s1@s", 100, null, null});
		// Values follow the MESSAGE column order; a@s rows 2 to 10 carry the deletion-job cases,
		// and b@s rows 50 to 53 are the ones the call logs point to through message_row_id.
		insert(MESSAGE,
			new Object[] {2, A, 1, 5, 0, 1002, 0, 0, 1, null}, new Object[] {3, A, 0, 0, 0, 1003, 2, 1, 0, null},
			new Object[] {4, A, 1, 5, 0, 1004, 0, 0, 1, null}, new Object[] {5, A, 0, 0, 0, 1005, 0, 0, 0, null},
			new Object[] {6, A, 1, 5, 0, 1006, 0, 0, 0, null}, new Object[] {7, A, 1, 5, 0, 1007, 0, 0, 0, null},
			new Object[] {8, A, 1, 5, 2, 1008, 0, 0, 0, null}, new Object[] {9, A, 0, 0, 0, 1009, 0, 0, 0, null},
			new Object[] {10, A, 0, 0, 0, 1010, 0, 0, 0, null},
			new Object[] {20, B, 1, 5, 0, 1005, 0, 0, 0, null}, new Object[] {21, B, 1, 13, 0, 1006, 0, 0, 0, null},
			new Object[] {30, "x@broadcast", 1, 5, 2, 1050, 0, 0, 0, null}, new Object[] {31, "x@broadcast", 0, 0, 0, 1051, 0, 0, 0, null},
			new Object[] {39, G, 0, 0, 0, 1990, 5, 0, 0, "s3@s"}, new Object[] {40, G, 0, 0, 0, 2000, 5, 0, 0, "s1@s"},
			new Object[] {41, G, 0, 0, 0, 2001, 5, 0, 0, "s2@s"}, new Object[] {42, G, 0, 0, 0, 2002, 5, 0, 0, "s1@s"},
			new Object[] {43, G, 0, 0, 0, 2003, 0, 0, 0, "s2@s"}, new Object[] {44, G, 0, 0, 0, 2004, 15, 0, 0, "s1@s"},
			new Object[] {45, G, 0, 0, 0, 2005, 10, 0, 0, "s1@s"},
			new Object[] {50, B, 0, 0, 0, 10, 8, 0, 0, null}, new Object[] {51, B, 1, 13, 0, 10, 8, 0, 0, null},
			new Object[] {52, B, 0, 0, 0, 10, 8, 0, 0, null}, new Object[] {53, B, 0, 0, 0, 10, 0, 0, 0, null},
			new Object[] {70, STATUS, 0, 0, 0, 0, 0, 0, 0, "s1@s"}, new Object[] {71, STATUS, 0, 0, 0, 0, 0, 0, 0, "s1@s"},
			new Object[] {72, STATUS, 0, 0, 0, 0, 0, 0, 0, "s1@s"}, new Object[] {73, STATUS, 0, 0, 0, 0, 0, 0, 0, "s1@s"},
			new Object[] {74, STATUS, 0, 0, 0, 0, 15, 0, 0, "s1@s"}, new Object[] {75, STATUS, 0, 0, 0, 0, 0, 0, 0, "s1@s"},
			new Object[] {76, STATUS, 0, 0, 0, 0, 0, 0, 0, "s2@s"});
		// key_id is not in the MESSAGE column list, so it is set equal to _id here for the tests
		// that read key_id.
		db.execSQL("UPDATE messages SET key_id=_id");
		insert(CALL, new Object[] {1, 50, 101, 3000, 2}, new Object[] {2, 51, 102, 3001, 5},
			new Object[] {3, 52, 103, 3002, 2}, new Object[] {4, 53, 104, 3003, 2});
		insert(CHAT, new Object[] {A, 2, 9, 2}, new Object[] {G, 43, 45, 39}, new Object[] {B, 20, 53, 49},
			new Object[] {"x@broadcast", 30, 40, 0});
		insert("status_list (key_remote_jid, last_read_message_table_id, last_read_receipt_sent_message_table_id)",
			new Object[] {"s1@s", 74, 70}, new Object[] {"s2@s", 76, 0});
	}

	@Test
	public void chatListCarriesTheNewestDeletedChatJobPerChat() {
		// Chats come back in the order their chat_view rows were inserted; of the two a@s jobs,
		// the later one (6, 3, ["0"]) wins over the one with cutoff 100, and the other chats have
		// no job and give null.
		assertEquals(Arrays.asList(A, G, B, "x@broadcast"), rows("raw_string_jid", MessageQueries.chatViewQuery));
		assertEquals(Arrays.asList("6", null, null, null), rows("fix_deleted_message_id", MessageQueries.chatViewQuery));
		assertEquals(Arrays.asList("3", null, null, null), rows("fix_deleted_starred_message_id", MessageQueries.chatViewQuery));
		assertEquals(Arrays.asList("[\"0\"]", null, null, null), rows("fix_deleted_message_categories", MessageQueries.chatViewQuery));
	}

	@Test
	public void chatDisplayMessageAllAndVisible() {
		// The a@s display row 2 is starred and sits at the starred cutoff 3, so the visible query
		// drops it; b@s has no job and keeps its row 20.
		assertEquals(Arrays.asList("2"), rows("_id", MessageQueries.chatMessagesQuery, A));
		assertEquals(Arrays.asList(), rows("_id", MessageQueries.chatMessagesVisibleQuery, A, A, A, A, A));
		assertEquals(Arrays.asList("20"), rows("_id", MessageQueries.chatMessagesVisibleQuery, B, B, B, B, B));
	}

	@Test
	public void outgoingReceiptsAfterARow() {
		// Above row 4, row 6 is under the cutoff of 6, and rows 5, 9 and 10 are not expected; row
		// 8 stays even though its needs_push is 2.
		assertEquals(Arrays.asList("7", "8"), rows("key_id", MessageQueries.outgoingReceiptsQuery, A, "4", A, A, A, A));
	}

	/**
	 * Row 4 is starred but above the starred cutoff 3, so it stays although it is under the cutoff
	 * 6.
	 */
	@Test
	public void deletedChatJobKeepsRowsAboveTheCutoffStarredAboveTheStarredCutoffOrOutsideItsCategories() {
		// 2 starred at the starred cutoff and 6 at the cutoff are dropped, 3 is of a type outside the categories
		assertEquals(Arrays.asList("3", "4", "7", "8"), rows("key_id", MessageQueries.outgoingReceiptsQuery, A, "0", A, A, A, A));
		// no job at all: every row above 1 stays
		assertEquals(Arrays.asList("20", "21", "51"), rows("key_id", MessageQueries.outgoingReceiptsQuery, B, "0", B, B, B, B));
	}

	@Test
	public void newestTypeFiveMessagePerSenderAfterATime() {
		// The type 5 rows after 1999 are 40, 41 and 42: for s1@s the newer 42 beats 40, and s2@s
		// has only 41; row 39 at 1990 is too old.
		assertEquals(Arrays.asList("42", "41"), rows("_id", MessageQueries.latestMessagesPerSenderQuery, G, "1999"));
	}

	@Test
	public void callLogPagesNewestFirst() {
		// The first value is how many rows to skip and the second is the page size: skipping 0
		// takes 52 and 51 (call times 3002 and 3001), skipping 2 leaves only 50, and row 53, whose
		// message is of type 0, never appears.
		assertEquals(Arrays.asList("52", "51"), rows("_id", MessageQueries.callLogMessagesQuery, "0", "2"));
		assertEquals(Arrays.asList("50"), rows("_id", MessageQueries.callLogMessagesQuery, "2", "2"));
	}

	@Test
	public void missedCallsSinceACallLogTimeInclusiveAtMostOneHundred() {
		// The bound is inclusive: 3000 keeps call 50 at exactly 3000, while 3001 leaves only 52 at
		// 3002; call 51 has result 5.
		assertEquals(Arrays.asList("52", "50"), rows("_id", MessageQueries.missedCallMessagesQuery, "3000"));
		assertEquals(Arrays.asList("52"), rows("_id", MessageQueries.missedCallMessagesQuery, "3001"));
		for (int id = 100; id < 201; id++) {
			insert(MESSAGE, new Object[] {id, B, 0, 0, 0, 10, 8, 0, 0, null});
			insert(CALL, new Object[] {id, id, id, 5000, 2});
		}
		// 101 more missed calls, all at 5000, bring the total to 103; the cap keeps 100, and among
		// equal times the first expected row is 200, the highest id.
		List<String> missed = rows("_id", MessageQueries.missedCallMessagesQuery, "3000");
		assertEquals(100, missed.size());
		assertEquals("200", missed.get(0));
	}

	@Test
	public void jidsOfSentMessagesWithAStatusOldestFirst() {
		assertEquals(Arrays.asList(A, B, A, "x@broadcast"), rows("key_remote_jid", MessageQueries.sentChatJidsQuery, "5", "1002"));
	}

	/**
	 * Row 6 also has status 5 and an id above 3, but it is missing because the a@s job hides rows
	 * up to 6.
	 */
	@Test
	public void outgoingMessagesAfterARowBelowAStatus() {
		// 8 waits for a push, 30 too but is a broadcast, 21 and 51 have status 13
		assertEquals(Arrays.asList("4", "7", "20", "30"), rows("_id", MessageQueries.outgoingMessagesAfterIdQuery, "13", "3"));
	}

	@Test
	public void chatOutgoingMessagesInATimeRange() {
		// Both bounds are exclusive: 1003 to 1008 keeps 4 at 1004 and 7 at 1007, while 1004 to
		// 1007 drops both ends and returns nothing.
		assertEquals(Arrays.asList("4", "7"), rows("_id", MessageQueries.outgoingMessagesInRangeQuery, A, "13", "1003", "1008", A, A, A, A));
		assertEquals(Arrays.asList(), rows("_id", MessageQueries.outgoingMessagesInRangeQuery, A, "13", "1004", "1007", A, A, A, A));
	}

	@Test
	public void chatMessagesWaitingForReadReceiptsNewestFirstAtMost4096() {
		// Rows come highest id first: a@s gives 9 and 3, above its receipt marker 2 and up to its
		// read marker 9 (row 5 falls to the job); g-1@g gives 40 to 43 (44 and 45 have types 15
		// and 10); b@s gives only 53.
		assertEquals(Arrays.asList("53", "43", "42", "41", "40", "9", "3"),
			rows("_id", MessageQueries.chatMessagesPendingReadReceiptQuery));
		// With the b@s read marker at 10000, the new rows 1000 to 5095 join the seven rows above,
		// 4103 in all; the cap keeps the 4096 highest ids, ending at 1000.
		db.execSQL("UPDATE chat_view SET last_read_message_row_id=? WHERE raw_string_jid=?", new Object[] {10000, B});
		for (int id = 1000; id < 5096; id++) {
			insert(MESSAGE, new Object[] {id, B, 0, 0, 0, 10, 0, 0, 0, null});
		}
		List<String> pending = rows("_id", MessageQueries.chatMessagesPendingReadReceiptQuery);
		assertEquals(4096, pending.size());
		assertEquals("1000", pending.get(4095));
	}

	@Test
	public void statusMessagesWaitingForReadReceiptsUnderTheStatusChatsJob() {
		// The s1@s window above 70 and up to 74 holds rows 71 to 74; 71 falls to the status chat's
		// job with cutoff 71, and 74 has type 15, leaving 73 and 72.
		assertEquals(Arrays.asList("73", "72"), rows("_id", MessageQueries.statusMessagesPendingReadReceiptQuery));
	}
}
