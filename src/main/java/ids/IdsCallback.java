package ids;

/** The callback an IdentifierService is handed to report the device identifiers. */
public interface IdsCallback {
}
