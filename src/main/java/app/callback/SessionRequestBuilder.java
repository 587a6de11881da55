/*
 * Fills a request builder from use-case settings. It starts from the settings' default request, if
 * there is one, copying its callbacks, template type and options. Options stored in the settings
 * then override the template type and the capture callback. Last, it adds camera request options
 * read from the same settings. The class has no instance fields, so the shared INSTANCE can serve
 * every call.
 */
package app.callback;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import implconfig.RequestParams;
import requestoptions.CameraRequestOptions;

public class SessionRequestBuilder implements core.OptionUnpacker {
   public static final SessionRequestBuilder INSTANCE = new SessionRequestBuilder();

   @Override
    public void buildRequest(core.UseCaseSettings source, core.RequestBuilder builder) {
        // Stays -1 when there is no default request, and is then used only as the fallback for the
        // template type option.
        int tagBundleTemplate = -1;
        core.RequestConfig sourceConfig = source.getDefaultRequest();
        core.OptionSource config = core.OptionBundle.EMPTY;
        core.OptionKey option = core.RequestConfig.DEFAULT_OPTION;
        core.MutableOptions emptyOptions = core.MutableOptions.create();
        core.Tags tags = core.MutableTags.create();
        ArrayMap<String, Object> tagValues = new ArrayMap<>();
        Map values = tags.values;
        for (String key : (Set<String>) values.keySet()) {
            tagValues.put(key, values.get(key));
        }
        // An empty request config is built and discarded
        new core.RequestConfig(new ArrayList<>(new HashSet<>()), core.OptionBundle.of(emptyOptions),
                -1, core.StreamDefaults.UNSPECIFIED_FRAME_RATE, new ArrayList<>(new ArrayList<>()), false,
                new core.Tags(tagValues), null);
        // Without a default request, the builder gets no callbacks, and its options start as a
        // copy of the empty bundle.
        if (sourceConfig != null) {
            builder.addCallbacks((List) sourceConfig.callbacks);
            tagBundleTemplate = sourceConfig.templateType;
            config = sourceConfig.options;
        }
        builder.options = core.MutableOptions.copyOf(config);
        RequestParams requestParams = new RequestParams(source, 5);
        // A template type stored in the settings wins. Otherwise the default request's template is
        // used, or -1 when there is no default request.
        builder.templateType = (Integer) ((core.OptionSource) source).retrieve(RequestParams.TEMPLATE_TYPE_OPTION,
                Integer.valueOf(tagBundleTemplate));

        // Set up the capture callback
        final CaptureListener listener = new CaptureListener();
        // A fresh CaptureListener is the fallback when the settings hold no capture callback, so
        // the adapter below wraps either the stored callback or that listener.
        CameraCaptureSession.CaptureCallback callback = (CameraCaptureSession.CaptureCallback)((core.OptionSource) requestParams.source).retrieve(RequestParams.CAPTURE_CALLBACK_OPTION, listener);
        builder.addCallback(new CallbackAdapter(callback));

        builder.addOptions(CameraRequestOptions.from((core.OptionSource) requestParams.source).build());
    }
}
