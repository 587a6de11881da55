/*
 * Serves several single-method interfaces with one class, where the kind field picks the behaviour
 * in the methods that branch on it. selectVersion chooses between a local and a remote module
 * version, get and create pick what to build, and test reads a completion or active flag. Apart
 * from these, createAdapter creates, configures and starts a MediaCodec by name, releasing it if
 * any stage fails. The static helpers build a reporting settings object, an init JSON payload and
 * a native library file name, and they classify and parse permission data from a JSON response.
 */
package app.media;

import android.content.Context;
import android.media.MediaCodec;

import app.insets.SessionLimits;

import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecConfiguration;
import codec.SynchronousCodecAdapter;

import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import creation.InstanceFactory;

import entries.EntryState;

import entrykeys.EntryKeys;

import fallback.FallbackModel;

import flags.FeatureToggles;

import inject.InstanceSupplier;

import instances.InstanceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import login.LoginSettings;

import matching.ObjectPredicate;

import models.DefaultModel;

import modules.VersionSelection;

import nodes.Node;
import nodes.NodeContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionLists;

import settings.ReportingSettings;
import settings.SettingsFactory;

import shared.SharedValues;

import snapshots.Snapshot;

import strings.StringMatching;

import timing.TimeSource;

import trace.Tracing;

import versioning.ModuleVersionPolicy;
import versioning.ModuleVersions;

public final class MediaHelper implements InstanceSupplier, CodecAdapterFactory, ModuleVersionPolicy, InstanceFactory, Continuation, SettingsFactory, ObjectPredicate, TimeSource {
    /**
     * Read by selectVersion (14, 15, other), get (8), test (22, 23, other) and create (17); the
     * other methods ignore it.
     */
    public int kind;

    public MediaHelper(int i) {
        this.kind = i;
    }

    @Override
    public final CodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        // Declared outside the try so the catch can release a codec that was created but failed
        // during configure or start; the original exception is then rethrown.
        MediaCodec mediaCodec = null;
        String str;
        try {
            MediaCodec codec = MediaHelper.createCodec(configuration);
            mediaCodec = codec;
            str = "configureCodec";
            Tracing.beginSection(str);
            String str2 = "startCodec";
            // A flags value of 0 configures the codec as a decoder rather than an encoder.
            codec.configure(configuration.mediaFormat, configuration.surface, configuration.crypto, 0);
            Tracing.endSection();
            Tracing.beginSection(str2);
            codec.start();
            Tracing.endSection();
            // The returned adapter holds the started codec; on success nothing here releases it.
            return new SynchronousCodecAdapter(codec);
        } catch (IOException | RuntimeException e) {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public final VersionSelection selectVersion(Context context, String str, ModuleVersions versions) {
        int i = 0;
        int baseline;
        VersionSelection selection;
        int version;
        switch (this.kind) {
            // Kind 14 asks for the remote version first and takes it when non-zero. Otherwise it
            // falls back to a non-zero local version. When both are 0, the selection is left as
            // constructed.
            case 14:
                selection = new VersionSelection(2);
                int remoteSelected = 1;
                version = versions.getRemoteVersion(context, str, true);
                selection.remoteVersion = version;
                if (version != 0) {
                    selection.selection = remoteSelected;
                    break;
                } else {
                    version = versions.getLocalVersion(context, str);
                    selection.localVersion = version;
                    if (version != 0) {
                        selection.selection = -1;
                        break;
                    }
                }
                break;
            // Kind 15 queries both versions and prefers local on ties. For example, local 3 and
            // remote 5 gives 1, local 5 and remote 5 gives -1, and local 0 and remote 0 gives 0.
            case 15:
                selection = new VersionSelection(2);
                version = versions.getLocalVersion(context, str);
                selection.localVersion = version;
                int remoteVersion = versions.getRemoteVersion(context, str, true);
                selection.remoteVersion = remoteVersion;
                if (version == 0) {
                    if (remoteVersion == 0) {
                        selection.selection = 0;
                        break;
                    }
                    // A missing local version compares as 0, so any positive remote version wins.
                    baseline = i;
                } else {
                    baseline = version;
                }
                if (baseline >= remoteVersion) {
                    i = -1;
                } else {
                    i = 1;
                }
                selection.selection = i;
                break;
            // The default branch queries the remote version with the last argument false when a
            // local version exists and true otherwise, and it prefers remote on ties. For example,
            // local 5 and remote 5 gives 1, while local 5 and remote 3 gives -1.
            default:
                selection = new VersionSelection(2);
                version = versions.getLocalVersion(context, str);
                selection.localVersion = version;
                int remote;
                if (version != 0) {
                    remote = versions.getRemoteVersion(context, str, false);
                    selection.remoteVersion = remote;
                } else {
                    remote = versions.getRemoteVersion(context, str, true);
                    selection.remoteVersion = remote;
                }
                if (version == 0) {
                    if (remote == 0) {
                        selection.selection = 0;
                        break;
                    }
                    baseline = i;
                } else {
                    baseline = version;
                }
                if (remote >= baseline) {
                    i = 1;
                } else {
                    i = -1;
                }
                selection.selection = i;
                break;
        }
        return selection;
    }

    @Override
    public final Node transform(NodeContext context, Node node, boolean z) {
        // Always returns null, whatever the input node.
        return null;
    }

    @Override
    public final Object get() {
        if (this.kind != 8) {
            return new InstanceHolder(0);
        }
        return SharedValues.DEFAULT;
    }

    @Override
    public final ReportingSettings fromJson(MediaHelper mediaHelper, JSONObject object) {
        return MediaHelper.createRetryPolicy(mediaHelper);
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = false;
        EntryState entry;
        switch (this.kind) {
            case 22:
                return ((Snapshot) obj).finished;
            case 23:
                entry = (EntryState) ((Map) obj).get(EntryKeys.PRIMARY);
                // A map without a primary entry counts as not active.
                return entry != null ? entry.active : z;
            default:
                return ((EntryState) obj).completed;
        }
    }

    @Override
    public final Object then(Task task) {
        if (!task.isSuccessful()) {
            task.getException();
        }
        return null;
    }

    @Override
    public final Object create() {
        if (this.kind != 17) {
            return new FallbackModel();
        }
        return new DefaultModel();
    }

    /**
     * The codec is created from the name in the configuration's codec info, and the trace section
     * includes that name so each codec creation is traced separately.
     */
    public static MediaCodec createCodec(CodecConfiguration configuration) throws IOException {
        String str = configuration.codecInfo.name;
        Tracing.beginSection("createCodec:" + str);
        MediaCodec codec = MediaCodec.createByCodecName(str);
        Tracing.endSection();
        return codec;
    }

    public static ReportingSettings createRetryPolicy(MediaHelper helper) {
        SessionLimits sessionLimits = new SessionLimits(8, 4);
        FeatureToggles featureToggles = new FeatureToggles(true, false, false);
        // The first argument is an expiry one hour ahead, since 3600000 ms is 60 minutes.
        return new ReportingSettings(System.currentTimeMillis() + 3600000, sessionLimits, featureToggles, 10.0d, 1.2d, 60);
    }

    /**
     * Produces an object such as {"init":<current millis>}, where the value is the current time in
     * milliseconds.
     */
    public static String createInitPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("init", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        String payloadString = payload.toString();
        return payloadString;
    }

    /**
     * Null is never a publish permission. A name counts as one when it starts with "publish" or
     * "manage", so "publish_actions" passes, or when it is listed in the login manager's other
     * publish permissions.
     */
    public static boolean isPublishPermission(String str) {
        return str != null && (StringMatching.startsWith(str, "publish", false) || StringMatching.startsWith(str, "manage", false) || LoginManager.OTHER_PUBLISH_PERMISSIONS.contains(str));
    }

    /**
     * Names already shaped as "lib…so" are returned unchanged; others go through
     * System.mapLibraryName, so on Android "foo" becomes "libfoo.so".
     */
    public static String toLibraryFileName(String str) {
        if (str.startsWith("lib") && str.endsWith(".so")) {
            return str;
        }
        String mapLibraryName = System.mapLibraryName(str);
        return mapLibraryName;
    }

    /**
     * Requires a "permissions" object holding a "data" array; when either is missing, a
     * JSONException is thrown. Entries with an empty permission name or the name "installed" are
     * skipped.
     */
    public static final PermissionLists parsePermissions(JSONObject response) throws JSONException {
        int flags = LoginSettings.DEFAULT_FLAGS;
        JSONArray data = response.getJSONObject("permissions").getJSONArray("data");
        ArrayList granted = new ArrayList();
        ArrayList declined = new ArrayList();
        ArrayList expired = new ArrayList();
        int length = data.length();
        if (length > 0) {
            int index = 0;
            while (true) {
                int next = index + 1;
                JSONObject entry = data.optJSONObject(index);
                String str = "permission";
                String permission = entry.optString(str);
                if (permission.length() != 0 && !permission.equals("installed")) {
                    String status = entry.optString("status");
                    if (status != null) {
                        // Only the exact statuses "granted", "declined" and "expired" are kept:
                        // the hash selects a case and equals confirms it. Any other status drops
                        // the entry.
                        switch (status.hashCode()) {
                            case -1309235419:
                                if (!status.equals("expired")) {
                                    break;
                                } else {
                                    expired.add(permission);
                                    break;
                                }
                            case 280295099:
                                if (!status.equals("granted")) {
                                    break;
                                } else {
                                    granted.add(permission);
                                    break;
                                }
                            case 568196142:
                                if (!status.equals("declined")) {
                                    break;
                                } else {
                                    declined.add(permission);
                                    break;
                                }
                        }
                    }
                }
                // The loop visits indices 0 through length - 1 once each, and an empty array skips
                // it completely.
                if (next >= length) {
                    break;
                }
                index = next;
            }
        }
        PermissionLists lists = new PermissionLists();
        lists.granted = granted;
        lists.declined = declined;
        lists.expired = expired;
        return lists;
    }

    /**
     * For example, kind 14 becomes 0 and therefore takes the default branch of selectVersion. The
     * variant argument does not affect the result.
     */
    public MediaHelper(int kind, int variant) {
        // only kinds 1 to 6 and 29 are kept, every other kind falls back to 0
        this(kind == 29 || (kind >= 1 && kind <= 6) ? kind : 0);
    }
}
