package B5;

import x5.l_2;

/** The single extractor the router's extractor factory offers (an ExoPlayer container extractor). */
public final class b_2 implements l_2 {
}
