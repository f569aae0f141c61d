// Stand-in mail service for Parse Server's e-mail verification and password reset: no mail leaves this
// machine; each mail is appended to run/mail.log (one JSON line: to, subject, text) for the user to read.
const fs = require('fs');
const path = require('path');

const LOG = path.join(__dirname, '..', 'run', 'mail.log');

function append(mail) {
  fs.mkdirSync(path.dirname(LOG), { recursive: true });
  fs.appendFileSync(LOG, JSON.stringify({ at: new Date().toISOString(), ...mail }) + '\n');
}

module.exports = () => ({
  sendMail: async ({ to, subject, text }) => append({ to, subject, text }),
  sendVerificationEmail: async ({ link, user }) =>
    append({ to: user.get('email'), subject: 'Verify your e-mail', text: link }),
  sendPasswordResetEmail: async ({ link, user }) =>
    append({ to: user.get('email'), subject: 'Reset your password', text: link }),
});
