package obfuscated;

/**
 * Kind of a modal pop-up; passed to CustomPopUpDialog by name in the "modalType" argument.
 */
public enum ModalType {
    MODAL_SUCESS,
    MODAL_ERROR_WARNING
}
