/*
 * Does one of three jobs on a shared participants list, whose element type depends on the entry
 * point. As a Realm transaction, execute writes the list by mode: mode 0 stores each participant's
 * vote counts and own votes, mode 1 passes the list to GivenVote.removeGivenVotes, and any other
 * mode upserts the list. As a file listener, onFileReady parses a binary buffer file, renames
 * buffers through BufferSet.aliases and registers one dispatcher per ValueRule in the list. As an
 * Invokable it hands the list to a ParticipantConsumer.
 */
package app.contest.voting;

import app.buffer.BufferSet;
import app.buffer.FileBufferLoader;
import app.buffer.IntFloatBuffer;
import app.buffer.ValueRule;
import app.callback.ColorUtils;
import app.charset.AppCharsets;
import app.convo.request.FetchConvoChannelsRequest;
import app.convo.request.PostConvoMessageRequest;
import app.files.FileListener;
import app.functions.Invokable;
import app.guard.ErrorGuard;
import app.registry.ModelRegistry;
import app.sdk.callbacks.ParticipantConsumer;
import app.vote.ActionDispatcher;
import app.vote.VoteService;

import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;

import io.realm.Realm;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParticipantVoteTransaction implements Realm.Transaction, FileListener, Invokable {
	public final List participants;
	public final int mode;
	public ParticipantVoteTransaction(int mode, List participants) {
		this.mode = mode;
		this.participants = participants;
	}

	@Override
	public final void execute(Realm realm) {
		List participants = this.participants;
		switch (this.mode) {
			case 0 -> {
				for (BelsatroParticipantData participant : (List<BelsatroParticipantData>) participants) {
					VoteCountData countData = participant.getVoteCountData();
					// copyToRealmOrUpdate returns the managed copy, so the setter below acts on
					// the stored object rather than the detached one.
					if (!countData.isManaged()) {
						countData = realm.copyToRealmOrUpdate(countData);
					}
					countData.setMyVotes(realm.copyToRealm(countData.getMyVotes()));
					realm.copyToRealmOrUpdate(countData);
				}
			}
			case 1 -> {
				VoteService service = VoteService.instance;
				GivenVote.removeGivenVotes(realm, participants);
			}
			case 2 -> {
				int _v = FetchConvoChannelsRequest.DEFAULT_INT;
				realm.copyToRealmOrUpdate(participants);
			}
			default -> {
				int _v = PostConvoMessageRequest.DEFAULT_INT;
				realm.copyToRealmOrUpdate(participants);
			}
		}
	}

	@Override
	public final void onFileReady(File file) {
		List slaves = this.participants;
		HashMap aliases = BufferSet.aliases;

		// File layout: 4-byte little-endian header length, a JSON header mapping
		// each buffer name to its shape, then the float data of each buffer in sorted name order
		HashMap parsed;
		// A full parse leaves through break parse with parsed filled in. Every failure (guard
		// disabled, short file, truncated buffer, exception) falls through to parsed = null.
		parse: {
			if (!ErrorGuard.isDisabled(FileBufferLoader.class)) {
				try {
					InputStream input = new FileInputStream(file);
					// available() is taken as the whole file length, and the file is read into
					// memory in one go.
					int available = input.available();
					DataInputStream dataInput = new DataInputStream(input);
					byte[] bytes = new byte[available];
					dataInput.readFully(bytes);
					dataInput.close();
					if (available >= 4) {
						ByteBuffer headerBuffer = ByteBuffer.wrap(bytes, 0, 4);
						headerBuffer.order(ByteOrder.LITTLE_ENDIAN);
						int headerLength = headerBuffer.getInt();
						// Example: a header length of 20 puts the JSON in bytes 4 to 23 and the
						// first buffer at byte 24.
						int offset = headerLength + 4;
						if (available >= offset) {
							String header = new String(bytes, 4, headerLength, AppCharsets.DEFAULT);
							JSONObject shapes = new JSONObject(header);
							JSONArray names = shapes.names();
							int length = names.length();
							String[] keys = new String[length];
							for (int k = 0; k < length; k++) {
								keys[k] = names.getString(k);
							}
							// Sorting fixes the data order by name, whatever the key order in the
							// JSON header.
							if (length > 1) {
								Arrays.sort(keys);
							}
							parsed = new HashMap<>();
							int keyIndex = 0;
							while (true) {
								if (keyIndex >= length) {
									break parse;
								}
								String key = keys[keyIndex];
								keyIndex++;
								if (key == null) {
									continue;
								}
								JSONArray shapeArray = shapes.getJSONArray(key);
								int dimensions = shapeArray.length();
								int[] shape = new int[dimensions];
								// Example: shape [2, 3] gives size 6 and 24 bytes; an empty shape
								// gives size 1.
								int size = 1;
								for (int d = 0; d < dimensions; d++) {
									shape[d] = shapeArray.getInt(d);
									size *= shape[d];
								}
								int byteCount = size * 4;
								int end = offset + byteCount;
								if (end > available) {
									// Truncated data: the file is rejected
									break;
								}
								// Floats are read little-endian into the buffer's values, and
								// offset moves to the end, so the next sorted key starts right
								// after this one. The plain break on truncation skips break parse.
								ByteBuffer dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount);
								dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
								IntFloatBuffer buffer = new IntFloatBuffer(shape);
								dataBuffer.asFloatBuffer().get(buffer.values, 0, size);
								parsed.put(key, buffer);
								offset = end;
							}
						}
					}
				} catch (Exception e) {
					// An unreadable file yields no buffers
				} catch (Throwable e) {
					// Throwables that are not Exceptions are reported to the guard for
					// FileBufferLoader, and the parse then yields null.
					ErrorGuard.handle(FileBufferLoader.class, e);
				}
			}
			parsed = null;
		}

		HashMap translated;
		rename: {
			// Names found in BufferSet.aliases are replaced by their alias, and the rest are kept.
			// An alias that maps to null leaves through break missingAlias and drops the whole
			// set, as does a null parse.
			missingAlias: {
				if (parsed != null) {
					translated = new HashMap<>();
					HashMap aliasesSource = BufferSet.aliases;
					Map overrides;
					// With the BufferSet guard disabled, or if reading the aliases throws, buffers
					// keep their file names.
					if (!ErrorGuard.isDisabled(BufferSet.class)) {
						try {
							overrides = BufferSet.aliases;
						} catch (Throwable e) {
							ErrorGuard.handle(BufferSet.class, e);
							overrides = null;
						}
					} else {
						overrides = null;
					}
					for (Map.Entry entry : (Set<Map.Entry>) parsed.entrySet()) {
						String configProperty = (String) entry.getKey();
						if (overrides != null && overrides.containsKey(entry.getKey())) {
							configProperty = (String) overrides.get(entry.getKey());
							if (configProperty == null) {
								break missingAlias;
							}
						}
						translated.put(configProperty, entry.getValue());
					}
					break rename;
				}
			}
			translated = null;
		}

		BufferSet buffers;
		if (translated != null) {
			try {
				// If the BufferSet cannot be built, nothing is registered.
				buffers = new BufferSet(translated);
			} catch (Exception e) {
				buffers = null;
			}
		} else {
			buffers = null;
		}
		if (buffers != null) {
			// Here the list holds ValueRule objects. Every rule shares the one BufferSet and is
			// registered under its owner, with a key built from its prefix, an underscore, its
			// name and _rule.
			for (ValueRule rule : (List<ValueRule>) slaves) {
				String ruleKey = ColorUtils.buildString(new StringBuilder().append(rule.prefix).append('_'), rule.name, "_rule");
				ActionDispatcher dispatcher = new ActionDispatcher(23, rule, buffers);
				ModelRegistry.register(rule.owner, ruleKey, dispatcher);
			}
		}
	}

	@Override
	public final void invoke(Object value) {
		((ParticipantConsumer) value).accept(this.participants);
	}
}
