package ui.dialog

/** The owner of a help dialog (DialogPresenter keeps it, calls nothing on it). */
interface BelbeLix
