package m4;

/** Stand-in for the Facebook SDK's MetadataIndexer settings listener: once settings are loaded it enables the indexer. */
public final class m_2 implements Runnable {
    @Override
    public void run() {
        n_2.a = true;
    }
}
