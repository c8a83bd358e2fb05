package selection

class SelectionState {
    // -1: nothing selected.
    var selectedIndex = -1
}
