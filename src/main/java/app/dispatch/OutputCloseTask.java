package app.dispatch;

import app.common.SurfaceOutput;
import app.function.ValueConsumer;
import app.processing.SurfaceProcessor;

/** On a close request of an output, the processor stops drawing to it. */
public final class OutputCloseTask implements ValueConsumer {
    public final int kind;
    public final SurfaceProcessor processor;
    public final SurfaceOutput output;

    public OutputCloseTask(int kind, SurfaceProcessor processor, SurfaceOutput output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }

    @Override
    public void accept(Object event) {
        // event and kind are not read. The output is dropped however its close was asked for.
        processor.outputs.remove(output);
    }
}
