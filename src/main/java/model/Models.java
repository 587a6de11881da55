package model;

import java.util.EnumMap;
import java.util.Map;

/** On-device models by task; a task without a loaded model predicts nothing. */
public final class Models {

    /** A loaded model: one label per input row. */
    public interface Model {
        String[] predict(float[][] dense, String[] texts);
    }

    private static final Map<ModelTask, Model> MODELS = new EnumMap<>(ModelTask.class);

    private Models() {
    }

    public static synchronized void register(ModelTask task, Model model) {
        // Registering again for the same task replaces the earlier model.
        MODELS.put(task, model);
    }

    public static synchronized String[] predict(ModelTask task, float[][] dense, String[] texts) {
        Model model = MODELS.get(task);
        // Returns null, not an empty array, when no model is registered, so callers must check for
        // it.
        return model == null ? null : model.predict(dense, texts);
    }
}
