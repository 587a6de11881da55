package com.google.android.gms.internal.mlkit_vision_barcode;

/** Builder of the request's run metadata: duration, mode, event type and flags. */
public final class zzow {
    public long durationMs;
    public zzpj mode;
    public int eventType;
    /**
     * Boxed, so null can stand for a flag that was never set.
     */
    public Boolean coldStart;
    public Boolean accelerated;

    public zzow zzc(long durationMs) {
        this.durationMs = durationMs;
        return this;
    }

    public zzow zzd(zzpj mode) {
        this.mode = mode;
        return this;
    }

    public zzow zze(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public zzow zza(Boolean coldStart) {
        this.coldStart = coldStart;
        return this;
    }

    public zzow zzb(Boolean accelerated) {
        this.accelerated = accelerated;
        return this;
    }

    /**
     * Hands back this same builder unchecked; unset fields keep their defaults, 0 for numbers and
     * null for mode and flags.
     */
    public zzow zzf() {
        return this;
    }
}
