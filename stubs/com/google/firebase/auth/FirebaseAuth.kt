// Stands in for the Firebase Auth sign-in host; here only its identity is handed on.
package com.google.firebase.auth

class FirebaseAuth
