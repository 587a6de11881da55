package I5;

import x5.l_2;

/** The single extractor the dispatcher's extractor factory offers (an ExoPlayer container extractor). */
public final class d_2 implements l_2 {
}
