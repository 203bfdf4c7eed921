// Stand-in for CameraX AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk (marker).
package androidx.camera.camera2.compat.quirk;

public final class AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk implements androidx.camera.core.impl.Quirk {
}
