/*
 * Bundles several unrelated helpers in one class by reusing three untyped fields, whose meaning
 * depends on how an instance was built. The roles are a gradient shader or color state list parsed
 * from XML with its current color, a FLAC seek helper that scans for frame sync codes, a
 * stack-trace trimmer, a sparse keyed lookup with a moving cursor, and a dispatcher that posts
 * media load events to registered listeners. Each method casts the fields to the types its role
 * expects, so an instance must be used only through the methods of the role it was built for;
 * fields holding other types make the casts throw ClassCastException.
 */
package app.callback;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.Xml;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.R;
import androidx.core.content.res.ColorStateListInflaterCompat;
import androidx.core.content.res.TypedArrayUtils;

import org.xmlpull.v1.XmlPullParserException;

import app.contest.vote.DeferredAction;
import app.core.DispatchAdapter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.extractor.FlacFrameReader;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker.TimestampSearchResult;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.source.LoadEventInfo;

public final class ComplexColor implements x5.e_2, h8.a_2 {
    /**
     * Holds the gradient Shader, FlacStreamMetadata, processor array, SparseArray or
     * MediaPeriodId, depending on the role.
     */
    public Object shader;
    /**
     * Holds the current color, the two-byte sync code, the trace length limit, the SparseArray
     * cursor (-1 meaning not yet positioned) or the window index.
     */
    public int index;
    /**
     * Holds the ColorStateList, SampleNumberHolder, fallback trimmer, replaced-value consumer or
     * listener list.
     */
    public Object listeners;

    public ComplexColor() {

    }

    /**
     * Stores its arguments in the order shader, index, listeners.
     */
    public ComplexColor(Object obj, int i, Serializable serializable) {
        this.shader = obj;
        this.index = i;
        this.listeners = serializable;
    }

    /**
     * The id goes into shader and the dispatcher into listeners, while index stays 0.
     */
    public ComplexColor(DispatchAdapter dispatcher, String id) {

        this.shader = id;
        this.listeners = dispatcher;
    }

    /**
     * Type 10 leaves every field at its default; any other type starts an event dispatcher with no
     * listeners, window 0 and no period.
     */
    public ComplexColor(int i) {
        initType(i);
    }

    public ComplexColor(
            CopyOnWriteArrayList copyOnWriteArrayList,
            int windowIndex,
            MediaSource.MediaPeriodId mediaPeriodId) {
        initFields(copyOnWriteArrayList, windowIndex, mediaPeriodId);
    }

    /**
     * Argument order is index, shader, listeners, and createFromXml depends on that order.
     */
    public ComplexColor(int i, Object obj, Object obj2) {

        this.shader = obj;
        this.listeners = obj2;
        this.index = i;
    }

    private void initType(int i) {
        if (i != 10) {
            CopyOnWriteArrayList<U5.w_2> listeners =
                    new CopyOnWriteArrayList<>();
            initFields(listeners, 0, /* mediaPeriodId= */ null);
            return;
        }
    }

    private void initFields(
            CopyOnWriteArrayList listeners, int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.index = windowIndex;
        this.shader = mediaPeriodId;
    }

    // x5.e_2

    @Override
    public TimestampSearchResult a(
            ExtractorInput input, long targetTimeUs)
            throws IOException {

        // Remembers where this search step began, which is the position reported when the target
        // lies before the first frame found.
        long inputPosition = input.getPosition();
        // The scan ends with the peek position at the start of the first accepted frame, so
        // ceilingPosition is that frame's offset.
        long ceilingTimeUs = scanForSync(input);
        long ceilingPosition = input.getPeekPosition();
        // Skipping at least 6 bytes, or the minimum frame size if that is larger, moves past the
        // frame just found so the second scan finds the following one.
        input.advancePeekPosition(Math.max(6, ((FlacStreamMetadata) shader).minFrameSize));

        long floorTimeUs = scanForSync(input);
        long floorPosition = input.getPeekPosition();

        // Example: if the first frame starts at sample 4096, the next at 8192 and the target is
        // 5000, the target lies inside the first frame; a target of 9000 gives an underestimate
        // and one of 1000 an overestimate.
        if (ceilingTimeUs <= targetTimeUs && floorTimeUs > targetTimeUs) {
            return TimestampSearchResult.targetFoundResult(ceilingPosition);
        } else if (floorTimeUs <= targetTimeUs) {
            return TimestampSearchResult.underestimatedResult(floorTimeUs, floorPosition);
        } else {
            return TimestampSearchResult.overestimatedResult(ceilingTimeUs, inputPosition);
        }
    }

    /**
     * Advances the peek position one byte at a time looking for the sync code and checks each
     * candidate header with V2.a_2.b. It returns the holder's sample number for the first accepted
     * frame, or totalSamples when none is found before the end.
     */
    public long scanForSync(ExtractorInput input) throws IOException {
        // Scanning stops once fewer than 6 bytes remain before input.getLength().
        while (input.getPeekPosition() < input.getLength() - 6L) {
            FlacStreamMetadata metadata = (FlacStreamMetadata) shader;
            int syncCode = index;
            FlacFrameReader.SampleNumberHolder holder = (FlacFrameReader.SampleNumberHolder) listeners;
            long framePosition = input.getPeekPosition();
            byte[] header = new byte[2];
            int read = 0;
            input.peekFully(header, 0, 2);
            // The two peeked bytes are combined big-endian, so 0x12 then 0x34 gives 0x1234, and
            // the result is compared with the sync code in index.
            if (((header[0] & 0xff) << 8 | header[1] & 0xff) == syncCode) {
                ParsableByteArray buffer = new ParsableByteArray(16);
                System.arraycopy(header, 0, buffer.getData(), 0, 2);
                byte[] data = buffer.getData();
                int count;
                // Fill the rest of the 16-byte header buffer, stopping early at end of input.
                for (; read < 14; read += count) {
                    count = input.peek(data, 2 + read, 14 - read);
                    if (count == -1) {
                        break;
                    }
                }
                buffer.setLimit(read);
                // Peeking moved the position forward, so it is reset and advanced back to the
                // candidate start before the check; a match then leaves the peek position on that
                // frame.
                input.resetPeekPosition();
                input.advancePeekPosition((int) (framePosition - input.getPosition()));
                if (V2.a_2.b(buffer, metadata, syncCode, holder)) {
                    break;
                }
            } else {
                // The same rewind runs for a candidate that doesn't match, so the single-byte step
                // below starts from the candidate itself.
                input.resetPeekPosition();
                input.advancePeekPosition((int) (framePosition - input.getPosition()));
            }
            // Reached only for rejected candidates, because an accepted frame breaks out first.
            input.advancePeekPosition(1);
        }

        // No frame was accepted before the end. The remaining bytes are skipped and the metadata's
        // totalSamples is returned instead of the holder's value.
        if (input.getPeekPosition() >= input.getLength() - 6L) {
            // Moves the peek position to the end of the input.
            input.advancePeekPosition((int) (input.getLength() - input.getPeekPosition()));
            return ((FlacStreamMetadata) shader).totalSamples;
        }
        return ((FlacFrameReader.SampleNumberHolder) listeners).sampleNumber;
    }

    @Override
    public void f() {
    }

    @Override
    public StackTraceElement[] b(
            StackTraceElement[] throwableStackTraceElements) {
        // A trace already within the limit is returned untouched.
        if (throwableStackTraceElements.length <= index) {
            return throwableStackTraceElements;
        } else {
            StackTraceElement[] reduced = throwableStackTraceElements;
            h8.a_2[] stackTraceElementProcessors = (h8.a_2[]) shader;
            // Processors run in order and stop as soon as the result fits the limit. For example,
            // with a limit of 1024 and 2000 elements, the later processors are skipped once one
            // returns 1024 or fewer.
            for (h8.a_2 processor : stackTraceElementProcessors) {
                if (reduced.length <= index) {
                    break;
                } else {
                    reduced = processor.b(throwableStackTraceElements);
                }
            }
            // The fallback trimmer runs only if every processor left the trace too long.
            if (reduced.length > index)
                reduced = ((V1.m_2) listeners).b(reduced);
            return reduced;

        }
    }

    /**
     * Appends a value under key i; keys must arrive in non-decreasing order or checkArgument
     * throws.
     */
    public void putSparseValue(int i, U5.H_2 h) {
        // A cursor of -1 marks an unused store, which must still be empty.
        if (this.index == -1) {
            Assertions.checkState(((SparseArray) shader).size() == 0);
            this.index = 0;
        }
        if (((SparseArray) shader).size() > 0) {
            SparseArray values = (SparseArray) shader;
            int keyAt = values.keyAt(values.size() - 1);
            Assertions.checkArgument(i >= keyAt);
            // SparseArray.append with an equal key overwrites the last entry, so the value about
            // to be replaced is first handed to the consumer.
            if (keyAt == i) {
                j6.d_2 consumer = (j6.d_2) listeners;
                SparseArray currentValues = (SparseArray) shader;
                consumer.b(currentValues.valueAt(currentValues.size() - 1));
            }
        }
        ((SparseArray) this.shader).append(i, h);
    }

    /**
     * Each listener's DeferredAction runs on that listener's handler: directly when already on its
     * thread, and posted otherwise.
     */
    public void dispatchEvent(U5.o_2 mediaLoadData) {
        for (U5.w_2 entry : (CopyOnWriteArrayList<U5.w_2>) listeners) {
            U5.x_2 listener = entry.b;
            Util.postOrRun(
                    entry.a, new DeferredAction(this, listener, mediaLoadData, 8));
        }
    }

    /**
     * Returns the value with the largest key not above i, or the first value when i is below every
     * key; the array must not be empty. The cursor is kept between calls, so lookups with nearby
     * keys move it only a few steps.
     */
    public Object getValueAt(int i) {
        if (this.index == -1) {
            this.index = 0;
        }
        while (true) {
            int current = this.index;
            // Example with keys 0, 10, 20, cursor 2 and i 15: key 20 exceeds 15 so the cursor
            // drops to 1, key 10 fits, and the forward loop stops because 20 exceeds 15, returning
            // the value at key 10.
            if (current <= 0 || i >= ((SparseArray) this.shader).keyAt(current)) {
                break;
            } else {
                this.index--;
            }
        }
        while (this.index < ((SparseArray) this.shader).size() - 1 &&
                i >= ((SparseArray) this.shader).keyAt(this.index + 1)) {
            this.index++;
        }
        return ((SparseArray) this.shader).valueAt(this.index);
    }

    public boolean hasStatefulColor() {
        // Only a selector result can be stateful, since a gradient has a shader and no
        // ColorStateList.
        return this.shader == null && this.listeners != null && ((ColorStateList) this.listeners).isStateful();
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so listeners added or removed during
     * dispatch don't affect this loop; the same holds in the notify methods below.
     */
    public final void notifyStarted(LoadEventInfo loadEventInfo, U5.o_2 mediaLoadData) {
        Iterator it = ((CopyOnWriteArrayList) listeners).iterator();
        while (it.hasNext()) {
            U5.w_2 entry = (U5.w_2) it.next();
            Util.postOrRun(
                    entry.a,
                    new U5.v_2(this, entry.b, loadEventInfo, mediaLoadData, 2));
        }
    }

    /**
     * Same as notifyStarted except for the trailing code given to U5.v_2: 1 here, 2 for start and
     * 0 for cancellation.
     */
    public final void notifyCompleted(LoadEventInfo loadEventInfo, U5.o_2 mediaLoadData) {
        Iterator it = ((CopyOnWriteArrayList) listeners).iterator();
        while (it.hasNext()) {
            U5.w_2 entry = (U5.w_2) it.next();
            Util.postOrRun(
                    entry.a,
                    new U5.v_2(this, entry.b, loadEventInfo, mediaLoadData, 1));
        }
    }

    public final void notifyErrored(
            LoadEventInfo loadEventInfo,
            U5.o_2 mediaLoadData,
            IOException error,
            boolean wasCanceled) {
        Iterator it = ((CopyOnWriteArrayList) listeners).iterator();
        while (it.hasNext()) {
            U5.w_2 entry = (U5.w_2) it.next();
            Util.postOrRun(
                    entry.a,
                    new r5.o0_2(
                            this,
                            entry.b,
                            loadEventInfo,
                            mediaLoadData,
                            error,
                            wasCanceled,
                            1));
        }
    }

    public final void notifyCanceled(LoadEventInfo loadEventInfo, U5.o_2 mediaLoadData) {
        Iterator it = ((CopyOnWriteArrayList) listeners).iterator();
        while (it.hasNext()) {
            U5.w_2 entry = (U5.w_2) it.next();
            Util.postOrRun(
                    entry.a,
                    new U5.v_2(this, entry.b, loadEventInfo, mediaLoadData, 0));
        }
    }

    /**
     * index holds the color last reported. Returns true only when the list is stateful and the
     * color for the state differs from it, and it updates index so a repeat call with the same
     * state returns false.
     */
    public boolean updateColorForState(int[] state) {
        if (hasStatefulColor()) {
            // States that the list doesn't cover fall back to its default color.
            int colorForState = ((ColorStateList) listeners).getColorForState(state, ((ColorStateList) listeners).getDefaultColor());
            int currentColor = this.index;
            if (colorForState != currentColor) {
                this.index = colorForState;
                return true;
            }
        }
        return false;
    }

    public static ComplexColor createFromXml(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {

        int type;
        XmlResourceParser parser = resources.getXml(resId);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        // Skips to the first element: 2 is XmlPullParser.START_TAG and 1 is END_DOCUMENT, so a
        // resource with no element throws below.
        do {
            type = parser.next();
        } while (type != 2 && type != 1);
        if (type != 2) {
            throw new XmlPullParserException("No start tag found");
        } else {
            String tagName = parser.getName();
            switch (tagName) {
                case "gradient" -> {
                    String gradientTag = parser.getName();
                    if (!gradientTag.equals("gradient")) {
                        throw new XmlPullParserException(
                                parser.getPositionDescription() + ": invalid gradient color tag " + gradientTag);
                    }
                    // Attributes are resolved through the given theme, so themed values in the XML
                    // are applied.
                    TypedArray attributes = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColor);
                    // Each attribute is read only when TypedArrayUtils.hasAttribute reports it for this tag; otherwise
                    // it defaults to 0. The numeric indices follow the order of R.styleable.GradientColor.
                    float startX = TypedArrayUtils.hasAttribute(parser, "startX") ? attributes.getFloat(8, 0.0F) : 0.0F;
                    float startY = TypedArrayUtils.hasAttribute(parser, "startY") ? attributes.getFloat(9, 0.0F) : 0.0F;
                    float endX = TypedArrayUtils.hasAttribute(parser, "endX") ? attributes.getFloat(10, 0.0F) : 0.0F;
                    float endY = TypedArrayUtils.hasAttribute(parser, "endY") ? attributes.getFloat(11, 0.0F) : 0.0F;
                    float centerX = TypedArrayUtils.hasAttribute(parser, "centerX") ? attributes.getFloat(3, 0.0F) : 0.0F;
                    float centerY = TypedArrayUtils.hasAttribute(parser, "centerY") ? attributes.getFloat(4, 0.0F) : 0.0F;
                    int gradientType = TypedArrayUtils.hasAttribute(parser, "type") ? attributes.getInt(2, 0) : 0;
                    int startColor = TypedArrayUtils.hasAttribute(parser, "startColor") ? attributes.getColor(0, 0) : 0;
                    boolean hasCenterColor = TypedArrayUtils.hasAttribute(parser, "centerColor");
                    int centerColor = TypedArrayUtils.hasAttribute(parser, "centerColor") ? attributes.getColor(7, 0) : 0;
                    int endColor = TypedArrayUtils.hasAttribute(parser, "endColor") ? attributes.getColor(1, 0) : 0;
                    int tileMode = TypedArrayUtils.hasAttribute(parser, "tileMode") ? attributes.getInt(6, 0) : 0;
                    float gradientRadius = TypedArrayUtils.hasAttribute(parser, "gradientRadius") ? attributes.getFloat(5, 0.0F) : 0.0F;
                    attributes.recycle();

                    // Items are direct children of the gradient element, one level deeper than it.
                    int innerDepth = parser.getDepth() + 1;
                    ArrayList<Float> offsets = new ArrayList<>(20);
                    ArrayList<Integer> colors = new ArrayList<>(20);
                    while (true) {
                        int next = parser.next();
                        // 1 is END_DOCUMENT and 3 is END_TAG; the loop ends at the document's end,
                        // or at the gradient's closing tag, when depth falls below innerDepth.
                        if (next == 1) {
                            break;
                        }
                        int depth = parser.getDepth();
                        if (depth < innerDepth && next == 3) {
                            break;
                        }
                        // Only item start tags at the child depth are read, and anything nested
                        // deeper is skipped.
                        if (next == 2 && depth <= innerDepth && parser.getName().equals("item")) {
                            TypedArray itemAttributes = TypedArrayUtils.obtainAttributes(resources, theme, attrs, R.styleable.GradientColorItem);
                            boolean hasColor = itemAttributes.hasValue(0);
                            boolean hasOffset = itemAttributes.hasValue(1);
                            // An item missing either the color or the offset fails the whole parse
                            // rather than being skipped.
                            if (!hasColor || !hasOffset) {
                                throw new XmlPullParserException(parser.getPositionDescription()
                                        + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                            }
                            int color = itemAttributes.getColor(0, 0);
                            float offset = itemAttributes.getFloat(1, 0.0F);
                            itemAttributes.recycle();
                            colors.add(Integer.valueOf(color));
                            offsets.add(Float.valueOf(offset));
                        }
                    }

                    // Listed items take precedence; the start, center and end colors are used only
                    // when there are none.
                    w9.a_2 stops = colors.size() > 0 ? new w9.a_2(colors, offsets) : null;
                    if (stops == null) {
                        // Without <item> children the gradient is built from the start, center and end colors.
                        if (hasCenterColor) {
                            stops = new w9.a_2(startColor, centerColor, endColor);
                        } else {
                            stops = new w9.a_2(startColor, endColor);
                        }
                    }

                    // tileMode 1 selects REPEAT, 2 selects MIRROR, and anything else, including a
                    // missing attribute, selects CLAMP.
                    Shader.TileMode mode = tileMode != 1
                            ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR
                            : Shader.TileMode.REPEAT;
                    Shader gradientShader;
                    // Type 1 builds a radial gradient and 2 a sweep; any other value, including
                    // the default 0, builds a linear one.
                    if (gradientType == 1) {
                        if (gradientRadius <= 0.0F) {
                            throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                        }
                        gradientShader = new RadialGradient(centerX, centerY, gradientRadius,
                                stops.b, stops.c, mode);
                    } else if (gradientType == 2) {
                        // Sweep gradients take no tile mode.
                        gradientShader = new SweepGradient(centerX, centerY, stops.b, stops.c);
                    } else {
                        gradientShader = new LinearGradient(startX, startY, endX, endY,
                                stops.b, stops.c, mode);
                    }
                    // A gradient result has color 0 and no state list, so it never reports a
                    // stateful color.
                    return new ComplexColor(0, gradientShader, null);
                }
                case "selector" -> {
                    ColorStateList colorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme);
                    // The starting color is the list's default, and updateColorForState changes it
                    // per state later.
                    return new ComplexColor(colorStateList.getDefaultColor(), null, colorStateList);
                }
                // Any other root tag is rejected.
                default -> throw new XmlPullParserException(
                        parser.getPositionDescription() + ": unsupported complex color tag " + tagName);
            }

        }


    }
}
